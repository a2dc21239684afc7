/*
 * Stand-in of the app's back end: the in-memory store of one run, seeded from the JSON files of
 * stubs/server/data (or -Dbackend.data). Each part keeps its seed data in a file of its own; the accounts,
 * which every part reads, live here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    private static final Map<String, JsonObject> SEEDS = new ConcurrentHashMap<>();

    private Store() {
    }

    /** The seed file data/NAME.json, read once; what a part changes in it stays for the run. */
    public static synchronized JsonObject seed(String name) {
        return SEEDS.computeIfAbsent(name, n -> {
            Path file = Paths.get(System.getProperty("backend.data", "stubs/server/data"), n + ".json");
            try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("no seed file " + file, e);
            }
        });
    }

    /** A list of a seed file, made on first use when the file holds none. */
    public static synchronized JsonArray list(String seed, String name) {
        JsonObject data = seed(seed);
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The stored accounts (seed file account.json, "users"). */
    public static JsonArray users() {
        return list("account", "users");
    }

    public static synchronized JsonObject userById(int customerId) {
        for (JsonElement user : users()) {
            if (user.getAsJsonObject().get("customer_id").getAsInt() == customerId) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public static synchronized JsonObject userByEmail(String email) {
        for (JsonElement user : users()) {
            JsonElement stored = user.getAsJsonObject().get("email");
            if (email != null && stored != null && stored.getAsString().equalsIgnoreCase(email.trim())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The signed-in user of a request: its customer_id with the token that the account holds now
     * (given as fields or inside the signature); null for a guest, an unknown id or a stale token.
     */
    public static synchronized JsonObject user(BackEnd.Call call) {
        int id;
        try {
            id = Integer.parseInt(call.value("customer_id").trim());
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject user = userById(id);
        String token = call.value("token_id");
        if (user == null || token == null || !token.trim().equals(user.get("token_id").getAsString())) {
            return null;
        }
        return user;
    }

    /**
     * Every product of the catalogue: the "products" lists of all seed files (each part adds its own products,
     * in the app's ProductData names, "productId" first), in file order.
     */
    public static synchronized JsonArray products() {
        JsonArray all = new JsonArray();
        File[] files = new File(System.getProperty("backend.data", "stubs/server/data")).listFiles();
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".json") && seed(name.substring(0, name.length() - 5)).has("products")) {
                all.addAll(seed(name.substring(0, name.length() - 5)).getAsJsonArray("products"));
            }
        }
        return all;
    }

    public static synchronized JsonObject product(int productId) {
        for (JsonElement product : products()) {
            if (product.getAsJsonObject().get("productId").getAsInt() == productId) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next free number of a list's id field. */
    public static synchronized int nextId(JsonArray list, String field, int first) {
        int next = first;
        for (JsonElement item : list) {
            JsonElement id = item.getAsJsonObject().get(field);
            if (id != null && id.getAsInt() >= next) {
                next = id.getAsInt() + 1;
            }
        }
        return next;
    }
}
