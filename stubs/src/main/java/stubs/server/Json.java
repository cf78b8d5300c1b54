package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Replacement for the app's own server: small JSON helpers over Gson (org.json is Android-only here). */
final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    static JsonElement parse(String text) {
        return JsonParser.parseString(text);
    }

    /** The object in text, or null when text is not a JSON object. */
    static JsonObject objectOrNull(String text) {
        try {
            JsonElement element = parse(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject object, String name) {
        if (object == null || !object.has(name) || object.get(name).isJsonNull()) return "";
        JsonElement value = object.get(name);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static JsonObject obj(JsonObject object, String name) {
        if (object == null || !object.has(name) || !object.get(name).isJsonObject()) return new JsonObject();
        return object.getAsJsonObject(name);
    }

    /** A text data file on the class path under stubs/server/, or null when there is none. */
    static String text(String name) {
        try (InputStream in = Json.class.getResourceAsStream("/stubs/server/" + name)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("can't read data file " + name, e);
        }
    }

    /** Reads a data file: the one in dir when dir has it, else the one on the class path under stubs/server/. */
    static JsonElement load(Path dir, String name) {
        try {
            if (dir != null && Files.isRegularFile(dir.resolve(name))) {
                return parse(Files.readString(dir.resolve(name), StandardCharsets.UTF_8));
            }
            try (InputStream in = Json.class.getResourceAsStream("/stubs/server/" + name)) {
                if (in == null) throw new IllegalStateException("missing data file stubs/server/" + name);
                return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't read data file " + name, e);
        }
    }
}
