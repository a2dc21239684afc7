// Stand-in for minified resource ids: the app's styleable arrays.
package unnamed;

import com.hinkhoj.questionbank.R;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Styleable {

        public static final int[] CircularProgressBar = R.styleable.ResultPieChart;

        private Styleable() {
        }
    }
}
