/*
 * Makes Gson reject objects whose b_2-annotated fields come out null. For every type, it wraps the
 * adapter Gson would otherwise use. Writing passes straight through. Reading first deserializes
 * with that delegate, then checks each field the runtime class declares and throws
 * JsonParseException naming the first annotated field that is null. The nullSafe wrapper handles
 * JSON null itself, so a null result is never checked.
 */
package com.auth0.android.f;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

public class c_2 implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapped adapter does not call back into it
        // and recurse.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                // getDeclaredFields leaves out inherited fields, so annotations on a superclass's
                // fields are not enforced.
                Field[] declaredFields = value.getClass().getDeclaredFields();
                for (Field field : declaredFields) {
                    final boolean isRequired = field.getAnnotation(b_2.class) != null;
                    if (isRequired) {
                        try {
                            // This is needed to read private fields; without it, field.get would
                            // throw for them.
                            field.setAccessible(true);
                            Object object = field.get(value);
                            if (object == null) {
                                throw new JsonParseException(String.format("Missing required attribute %s", field.getName()));
                            }
                        } catch (IllegalAccessException e) {
                            // An access failure is reported with the same message as a missing
                            // value.
                            throw new JsonParseException(String.format("Missing required attribute %s", field.getName()));
                        }
                    }
                }

                return value;
            }
        }.nullSafe();
    }
}
