/*
 * Maps drawer menu picks on the stores list screen to the activity's open, login, signup and
 * logout actions. Whatever is picked, including ids with no case, the drawer closes and true is
 * returned, marking the item as handled.
 */
package in.renrilin.activities;

import android.support.design.widget.NavigationView;

import in.renrilin.R;

class StoresNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    final StoresActivity activity;

    StoresNavigationListener(StoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem menuItem) {
        // Each of the nine cases calls one activity method and breaks. A new drawer item without a
        // case here only closes the drawer.
        switch (menuItem.getItemId()) {
            case R.id.nav_location:
                this.activity.openLocation();
                break;
            case R.id.nav_addresses:
                this.activity.openAddresses();
                break;
            case R.id.nav_orders:
                this.activity.openOrders();
                break;
            case R.id.nav_my_account:
                this.activity.openAccountDetails();
                break;
            case R.id.nav_logout:
                this.activity.logout();
                break;
            case R.id.nav_login:
                this.activity.openLogin();
                break;
            case R.id.nav_signup:
                this.activity.openSignup();
                break;
            case R.id.nav_invite:
                this.activity.openInvite();
                break;
            case R.id.nav_contact_us:
                this.activity.openContactUs();
                break;
        }
        this.activity.drawerLayout.closeDrawers();
        return true;
    }
}
