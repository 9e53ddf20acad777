/*
 * Part of the stand-in for the fleet REST server (see FleetServer): the site supervisor's tasks,
 * that is the pending list, normal tasks, checklists and document renewal with its multipart
 * photo upload.
 */
package com.neo.neologistics.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

class SiteTaskRoutes {

    private static final String[] UPLOAD_PARTS = {"frontMultipart", "userId", "entityType", "cabId", "driverId",
            "taskID", "docTypeId", "docTypeName", "validity", "wef", "newDocumentNumber", "newValidity"};

    static void register(final FleetServer s) {
        s.on("sitesupervisor/getPendingTasks", call -> {
            JSONArray list = new JSONArray();
            JSONArray tasks = s.table("siteTasks");
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                if (!task.getString("assignedTo").equals(call.param("userId")) || !task.getString("status").equals("Open")) {
                    continue;
                }
                JSONObject cab = s.find("cabs", "cabId", task.getString("vTypeID"));
                String processId = task.getString("processId");
                list.put(new JSONObject().put("processId", processId).put("cabNumber", cab.getString("cabNumber"))
                        .put("assignedOn", task.getString("assignedOn")).put("priorityId", task.getString("priorityId"))
                        .put("driverMobile", cab.getString("driverMobile")).put("driverName", cab.getString("driverName"))
                        .put("assignedBy", s.find("staff", "userId", task.getString("assignedBy")).getString("loginName"))
                        .put("taskName", task.getString("taskName"))
                        .put("taskTypeName", s.data.getJSONObject("siteTaskTypes").getString(processId))
                        .put("taskTypeId", processId).put("taskID", task.getString("taskID"))
                        .put("userId", task.getString("assignedTo"))
                        .put("userType", task.getString("userType"))
                        .put("assignedTo", s.find("staff", "userId", task.getString("assignedTo")).getString("loginName"))
                        .put("vTypeID", task.getString("vTypeID")));
            }
            boolean any = list.length() > 0;
            return new JSONObject().put("flag", "true")
                    .put("userMessage", any ? list.length() + " pending tasks" : "No pending tasks")
                    .put("pendingModelsList", list.toString());
        });
        s.on("sitesupervisor/normalTask", call -> {
            JSONObject task = openTask(s, call.param("taskID"), call.param("userId"), "1");
            if (task == null) return reply("false", "No open task " + call.param("taskID"));
            task.put("remarks", call.param("remarks")).put("status", "Closed");
            return reply("true", "Task " + task.getString("taskID") + " closed");
        });
        s.on("sitesupervisor/checkList", call -> {
            JSONObject task = s.find("siteTasks", "taskID", call.param("taskID"));
            if (task == null || !task.getString("processId").equals("2")
                    || !task.getString("vTypeID").equals(call.param("vTypeID"))) {
                return reply("false", "No checklist for task " + call.param("taskID"));
            }
            JSONArray items = s.data.getJSONObject("siteCheckLists").getJSONArray(task.getString("userType"));
            if (task.getString("status").equals("Closed")) {
                StringBuilder ticked = new StringBuilder();
                JSONArray ids = task.getJSONArray("checkedIds");
                for (int i = 0; i < items.length(); i++) {
                    for (int j = 0; j < ids.length(); j++) {
                        if (items.getJSONObject(i).getString("checkListId").equals(ids.getString(j))) {
                            ticked.append(ticked.length() == 0 ? "" : ", ").append(items.getJSONObject(i).getString("checkListName"));
                        }
                    }
                }
                return reply("false", "Checklist already submitted: " + ticked);
            }
            return reply("true", "Checklist of task " + task.getString("taskID")).put("checkList", items);
        });
        s.on("sitesupervisor/normalTaskSubmit", call -> {
            JSONObject task = openTask(s, call.param("taskID"), call.param("userId"), "2");
            if (task == null) return reply("false", "No open checklist task " + call.param("taskID"));
            JSONArray items = s.data.getJSONObject("siteCheckLists").getJSONArray(task.getString("userType"));
            JSONArray ticked = new JSONArray();
            for (String id : call.param("checkListIds").split(",")) {
                if (id.isEmpty()) continue;
                boolean known = false;
                for (int i = 0; i < items.length(); i++) {
                    known |= items.getJSONObject(i).getString("checkListId").equals(id);
                }
                if (!known) return reply("false", "No checklist item " + id);
                ticked.put(id);
            }
            task.put("checkedIds", ticked).put("status", "Closed");
            return reply("true", "Checklist saved: " + ticked.length() + " of " + items.length() + " items checked");
        });
        s.on("sitesupervisor/documentDetails", call -> {
            JSONArray answer = new JSONArray();
            JSONObject task = s.find("siteTasks", "taskID", call.param("taskId"));
            if (task == null || !task.getString("processId").equals("3") || !task.getString("userType").equals(call.param("userType"))
                    || !task.getString("vTypeID").equals(call.param("vTypeID"))) {
                return answer;
            }
            JSONObject doc = s.find("siteDocuments", "documentId", task.getString("documentId"));
            JSONObject cab = s.find("cabs", "cabId", doc.getString("cabId"));
            boolean isCab = doc.getString("entityType").equals("Cab");
            JSONObject row = new JSONObject().put("taskId", task.getString("taskID")).put("tasktName", task.getString("taskName"))
                    .put("entityType", doc.getString("entityType"))
                    .put("entityId", isCab ? cab.getString("cabId") : cab.getString("driverUserId"))
                    .put("entityName", isCab ? cab.getString("cabNumber") : cab.getString("driverName"))
                    .put("cabId", doc.getString("cabId"));
            for (String field : new String[]{"documentTypeId", "documenttypeName", "documentNumber", "wef", "validity"}) {
                row.put(field, doc.getString(field));
            }
            return answer.put(row);
        });
        s.on("sitesupervisor/docRenewal", call -> {
            Map<String, String> parts = parts(call);
            JSONObject fail = new JSONObject().put("imageStatus", "Update Fail");
            for (String name : UPLOAD_PARTS) {
                if (!parts.containsKey(name)) return fail;
            }
            JSONObject task = openTask(s, parts.get("taskID"), parts.get("userId"), "3");
            JSONObject doc = task == null ? null : s.find("siteDocuments", "documentId", task.getString("documentId"));
            if (doc == null || !doc.getString("documentTypeId").equals(parts.get("docTypeId"))
                    || !doc.getString("cabId").equals(parts.get("cabId"))) {
                return fail;
            }
            String[] ymd = parts.get("newValidity").split("/");
            if (ymd.length != 3) return fail;
            doc.put("documentNumber", parts.get("newDocumentNumber")).put("validity", ymd[2] + "/" + ymd[1] + "/" + ymd[0])
                    .put("imageSize", parts.get("frontMultipart").length());
            task.put("status", "Closed");
            return new JSONObject().put("imageStatus", "Updated");
        });
    }

    /** The task if it is open, assigned to this user and of this process, else null. */
    private static JSONObject openTask(FleetServer s, String taskId, String userId, String processId) throws Exception {
        JSONObject task = s.find("siteTasks", "taskID", taskId);
        boolean open = task != null && task.getString("status").equals("Open") && task.getString("assignedTo").equals(userId)
                && task.getString("processId").equals(processId);
        return open ? task : null;
    }

    private static JSONObject reply(String flag, String userMessage) throws Exception {
        return new JSONObject().put("flag", flag).put("userMessage", userMessage);
    }

    /** The parts of a multipart/form-data body by name, each as ISO-8859-1 text (one char a byte). */
    private static Map<String, String> parts(FleetServer.Call call) {
        Map<String, String> parts = new HashMap<String, String>();
        String type = call.header("Content-Type");
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String value = part.substring(head + 4);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return parts;
    }
}
