// Stand-in for a minified accessor: the feedback cards of the benchmarking screen's language.
package commonutil;

import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.benchmarking.FeedbackTemplate;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public final class FeedbackCardsAccessor {

    private FeedbackCardsAccessor() {
    }

    /** The cards kept under the screen's language id, or null when that language has none. */
    public static LinkedList<FeedbackTemplate> getFeedbackList(BenchmarkingActivity activity,
            LinkedHashMap<String, LinkedList<FeedbackTemplate>> feedbackCards) {
        return feedbackCards.get(String.valueOf(activity.langId));
    }
}
