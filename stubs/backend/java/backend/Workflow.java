// Stand-in for the workflow screens' server: the codes of /mobile/call.action, the form pages and the find-password page.
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** L005 to-do list {listInfo} (wftype filters by BaseSchema; pageIndex/pageSize page it), L006 flow types, L007 latest version. */
class Workflow {

    private final Store store;
    private final Gson gson = new Gson();

    Workflow(Store store) {
        this.store = store;
    }

    /** The reply to a code, null for an unknown one. */
    String call(Map<String, String> p) {
        switch (String.valueOf(p.get("code"))) {
            case "L005":
                List<Map<String, String>> list = new ArrayList<>();
                String wftype = p.getOrDefault("wftype", "");
                for (Map<String, String> t : store.todos) if (wftype.isEmpty() || wftype.equals(t.get("BaseSchema"))) list.add(t);
                int size = Api.n(p.getOrDefault("pageSize", ""), 0);
                if (size > 0) list = Api.slice(list, Api.n(p.get("pageIndex"), 1), size);
                return gson.toJson(Map.of("listInfo", list));
            case "L006": return gson.toJson(store.flowTypes);
            case "L007": return gson.toJson(Map.of("version", latest().version));
        }
        return null;
    }

    Store.Version latest() {
        return Collections.max(store.versions, Comparator.comparingInt((Store.Version x) -> Integer.parseInt(x.version)));
    }

    /** ultrabpp/view.action: the to-do's form (mode MODIFY, by baseID) or a new form of a flow type (mode NEW, by baseSchema). */
    String form(Map<String, String> p) {
        String title = "", text = "";
        if ("NEW".equals(p.get("mode"))) {
            for (Map<String, String> f : store.flowTypes) if (f.get("wfvalue").equals(p.get("baseSchema"))) title = "新建" + f.get("wftype");
        } else {
            for (Map<String, String> t : store.todos) {
                if (t.get("BaseID").equals(p.get("baseID"))) {
                    title = t.get("basename");
                    text = t.get("BaseSummary");
                }
            }
        }
        return page(title, "<p>" + text + "</p><textarea name=\"opinion\"></textarea>");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>"
                + body + "</body></html>";
    }
}
