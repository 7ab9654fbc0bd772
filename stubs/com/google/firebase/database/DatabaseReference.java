/*
 * A stand-in for the realtime database's DatabaseReference, which no registry here serves; it
 * keeps its data on this device, the whole tree in the app's file firebase_database.json.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.soldalio.newbible.BaseApplication;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class DatabaseReference {

    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    /**
     * Unlike the real client, whose get() completes later with data from the server, this task is
     * already complete when returned and is read from the local file.
     */
    public Task<DataSnapshot> get() {
        synchronized (DatabaseReference.class) {
            try {
                JsonElement node = readTree();
                for (String key : path) {
                    node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
                }
                return Tasks.forResult(new DataSnapshot(node));
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    /**
     * Replaces the value at this path, with its fields as Gson writes them, and makes the nodes
     * above it.
     */
    public Task<Void> setValue(Object value) {
        synchronized (DatabaseReference.class) {
            try {
                JsonObject tree = readTree();
                JsonObject node = tree;
                for (int i = 0; i < path.length - 1; i++) {
                    if (!(node.get(path[i]) instanceof JsonObject)) {
                        node.add(path[i], new JsonObject());
                    }
                    node = node.getAsJsonObject(path[i]);
                }
                node.add(path[path.length - 1], new Gson().toJsonTree(value));
                try (Writer writer = new FileWriter(file())) {
                    writer.write(tree.toString());
                }
                return Tasks.forResult(null);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    private static JsonObject readTree() throws IOException {
        File file = file();
        if (!file.exists()) return new JsonObject();
        try (Reader reader = new FileReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static File file() {
        return new File(BaseApplication.getContext().getFilesDir(), "firebase_database.json");
    }
}
