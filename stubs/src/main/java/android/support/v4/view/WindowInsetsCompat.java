// Stand-in for the support library's WindowInsetsCompat (not served), named by served AARs built against android.support.
package android.support.v4.view;

public class WindowInsetsCompat {
}
