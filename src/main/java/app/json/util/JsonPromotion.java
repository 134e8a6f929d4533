package app.json.util;

import java.util.Iterator;
import java.util.Map;

import com.google.gson.internal.bind.JsonTreeReader;

import json.JsonPrimitive;

/**
 * Turns the pending property name of a JSON reader into a value, so that an object key can be
 * read like any other value.
 */
public final class JsonPromotion {

    public static JsonPromotion instance;

    /**
     * Lets an object key be read as a value. It must be called when the next token is a name; any
     * other token throws.
     */
    public static void promoteNameToValue(JsonReader in) {
        if (in instanceof JsonTreeReader) {
            JsonTreeReader treeReader = (JsonTreeReader) in;
            treeReader.expect(5);
            // The top of the stack iterates the object's entries. The value is pushed before the
            // key, so the key is popped and read first.
            Map.Entry entry = (Map.Entry) ((Iterator) treeReader.peekStack()).next();
            treeReader.push(entry.getValue());
            treeReader.push(new JsonPrimitive((String) entry.getKey()));
            return;
        }
        int p = in.peeked;
        // Zero means no token has been peeked yet, so one is peeked now.
        if (p == 0) {
            p = in.doPeek();
        }
        // Switch the peeked name state to the matching value state.
        if (p == 13) {
            in.peeked = 9;
        } else if (p == 12) {
            in.peeked = 8;
        } else if (p == 14) {
            in.peeked = 10;
        } else {
            throw new IllegalStateException("Expected a name but was " + TokenNames.nameOf(in.peek()) + in.locationString());
        }
    }
}
