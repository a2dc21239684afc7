// Stand-in for the minified remote-config settings: a holds the developer-mode flag.
package c3;

public class c_2 {

    public final boolean a;

    public c_2(a_2 builder, Object unused) {
        this.a = builder.a;
    }

    public static class a_2 {
        public boolean a = false;
    }
}
