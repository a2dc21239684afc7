// Shared helper: Gson TypeToken whose anonymous subclass keeps the full generic type in a field.
package reflect;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TypeTokenCapture<T> extends TypeToken<T> {

    public final Type type = getType();

    protected TypeTokenCapture() {
        super();
    }
}
