// Stand-in for a minified type capture: a Gson TypeToken that anonymous subclasses fill with their generic type.
package unnamed;

import com.google.gson.reflect.TypeToken;

public class TypeReference<T> extends TypeToken<T> {

    protected TypeReference() {
        super();
    }
}
