// Stand-in for the design library's android.support.design.widget.NavigationView: a vertical list of the
// header layout and one clickable row per item of the menu, both named by the layout's app:headerLayout
// and app:menu attributes. Rows follow the menu's titles and visibility each time the view is measured.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout implements View.OnClickListener {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        if (getBackground() == null) setBackgroundColor(Color.WHITE);

        // The app's attr ids are looked up by name, as this stand-in is compiled without the app's R.
        String pkg = context.getPackageName();
        int menuAttr = getResources().getIdentifier("menu", "attr", pkg);
        int headerAttr = getResources().getIdentifier("headerLayout", "attr", pkg);
        int[] ids = menuAttr < headerAttr ? new int[] {menuAttr, headerAttr} : new int[] {headerAttr, menuAttr};
        TypedArray values = context.obtainStyledAttributes(attrs, ids);
        int menuRes = values.getResourceId(ids[0] == menuAttr ? 0 : 1, 0);
        int headerRes = values.getResourceId(ids[0] == headerAttr ? 0 : 1, 0);
        values.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        if (headerRes != 0) inflater.inflate(headerRes, this, true);
        menu = new PopupMenu(context, this).getMenu();
        if (menuRes != 0) new MenuInflater(context).inflate(menuRes, menu);
        // Rows are made only for the items present now, so items added to the menu later get no
        // row, while the library's view follows changes to its menu.
        for (int i = 0; i < menu.size(); i++) {
            TextView row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, this, false);
            row.setTag(menu.getItem(i));
            row.setOnClickListener(this);
            addView(row);
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View row) {
        // The listener's return value is ignored and no item is ever marked checked, unlike the
        // design library, where returning true checks the item.
        if (listener != null) listener.onNavigationItemSelected((MenuItem) row.getTag());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() instanceof MenuItem) {
                TextView row = (TextView) getChildAt(i);
                MenuItem item = (MenuItem) row.getTag();
                if (!TextUtils.equals(row.getText(), item.getTitle())) row.setText(item.getTitle());
                int visibility = item.isVisible() ? VISIBLE : GONE;
                if (row.getVisibility() != visibility) row.setVisibility(visibility);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
