// Stand-in for the support library's android.support.v4.app.Fragment; hands on to android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** setArguments. */
    public final void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments. */
    public final Bundle g() {
        return getArguments();
    }

    /** getActivity. */
    public final Activity h() {
        return getActivity();
    }

    /** getResources. */
    public final Resources i() {
        return getResources();
    }

    /** startActivity. */
    public final void a(Intent intent) {
        startActivity(intent);
    }

    /** onCreate, for subclasses. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView, for subclasses. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }
}
