// Stand-in for a minified helper: reads one parameter of the call to action of a menu card item.
package cards;

import com.ixsano.modules.dynamiccards.cards.IconMenuCardTplItem;

public class CtaParamReader {

    /**
     * Value of the given key in the item's call-to-action parameters, or null when it has none.
     */
    public static String read(IconMenuCardTplItem item, String key) {
        return item.getCta().getParams().get(key);
    }
}
