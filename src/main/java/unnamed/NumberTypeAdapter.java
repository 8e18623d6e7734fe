/*
 * Gives Gson an adapter for values declared as Number. The factories hand out one shared adapter
 * per strategy and return null for any other type, so Gson keeps looking through its other
 * factories. Reading turns JSON null into null and passes number and string tokens to the
 * strategy. Any other token is rejected with a JsonSyntaxException that names it.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Type adapter that reads and writes Numbers. The read value types are
 * determined by the given {@link ToNumberStrategy}.
 */
public final class NumberTypeAdapter extends TypeAdapter<Number> {

    /**
     * Built once when the class loads, so factoryFor can reuse it for the default strategy.
     */
    public static final TypeAdapterFactory numberFactory = createFactory(ToNumberPolicy.LAZILY_PARSED_NUMBER);

    public final ToNumberStrategy numberPolicy;

    public NumberTypeAdapter(ToNumberStrategy numberPolicy) {
        this.numberPolicy = numberPolicy;
    }

    public static TypeAdapterFactory createFactory(ToNumberStrategy numberPolicy) {
        final NumberTypeAdapter adapter = new NumberTypeAdapter(numberPolicy);
        return new TypeAdapterFactory() {
            @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                // The raw type must be exactly Number; a request for Integer or Double gets null.
                return type.getRawType() == Number.class ? (TypeAdapter<T>) adapter : null;
            }
        };
    }

    public static TypeAdapterFactory factoryFor(ToNumberStrategy toNumberStrategy) {
        // Identity check: any other strategy gets a new factory and adapter on each call.
        if (toNumberStrategy == ToNumberPolicy.LAZILY_PARSED_NUMBER) {
            return numberFactory;
        }
        return createFactory(toNumberStrategy);
    }

    @Override
    public Number read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NULL:
                // Consumes the null token so the reader moves on.
                in.nextNull();
                return null;
            case NUMBER:
            case STRING:
                return numberPolicy.readNumber(in);
            default:
                throw new JsonSyntaxException(H0340455e._se_v1("").intern() + jsonToken);
        }
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }
}
