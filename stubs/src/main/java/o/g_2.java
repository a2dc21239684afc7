// Stand-in for the job dispatcher's job parameters (minified name): the tag of the job being run.
package o;

public class g_2 {
    private final String tag;

    public g_2(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
