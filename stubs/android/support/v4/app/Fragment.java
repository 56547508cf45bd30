// Stand-in for the support library's android.support.v4.app.Fragment: the platform's android.app.Fragment
// under the support name.
package android.support.v4.app;

/**
 * Unlike the library's class, this is a platform fragment.
 */
public class Fragment extends android.app.Fragment {
}
