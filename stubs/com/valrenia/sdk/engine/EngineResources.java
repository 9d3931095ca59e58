// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in engine, resource area: location and resource reports, photo uploads for a user
 * or a group, the video server address, photos, their hits, notes, scores and replies.
 * A report's bytes are kept with the attachments (EngineMessages.blobs), what was sent with
 * them in reports; photos with their owner, bytes, hits, score total and notes (a reply is a
 * thread of its note). Photo events carry type 1; a request from a logged-out user, for an
 * unknown photo or note, or on another user's photo fails with -1.
 */
class EngineResources {
    private static final int TYPE_PHOTO = 1;

    static class Photo {
        String owner;
        byte[] buf;
        /** fetches by users other than the owner */
        int hits;
        /** the sum of the scores given */
        int score;
        /** newest first */
        final List<StructNote> notes = new ArrayList<StructNote>();
    }

    /** in upload order */
    static final Map<String, Photo> photos = new LinkedHashMap<String, Photo>();
    /** "latitude,longitude" last reported, by user */
    static final Map<String, String> locations = new HashMap<String, String>();
    /** what came with each report's bytes (AirEngine's argument names), by resource id */
    static final Map<String, Map<String, String>> reports = new HashMap<String, Map<String, String>>();

    static int locationReport(String ipocid, String latitude, String longitude, int type) {
        if (EngineCore.online == null || !EngineCore.online.equals(ipocid))
            return -1;
        locations.put(ipocid, latitude + "," + longitude);
        return 0;
    }

    static void report(int resType, String resTypeExt, byte[] buf, int len, String content, int locationType, String locationX, String locationY) {
        report(record(null, null, resType, "resTypeExt", resTypeExt, content, locationType, locationX, locationY), buf, len);
    }

    static void reportTask(String taskId, int resType, String resTypeExt, byte[] buf, int len, String content, int locationType,
                           String locationX, String locationY) {
        report(record("taskId", taskId, resType, "resTypeExt", resTypeExt, content, locationType, locationX, locationY), buf, len);
    }

    /** broken: 1 for the broken transfer protocol, 0 purely. */
    static void reportOma(int broken, int resType, String fileName, String content, byte[] buf, int len, int locationType,
                          String locationX, String locationY) {
        report(record("isBroken", "" + (broken == 1), resType, "fileName", fileName, content, locationType, locationX, locationY), buf, len);
    }

    /** The reporter, then the arguments as sent, in AirEngine's order (the task id or broken flag first, where there is one). */
    private static Map<String, String> record(String firstKey, String first, int resType, String extKey, String ext, String content,
                                              int locationType, String locationX, String locationY) {
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("ipocid", EngineCore.online);
        if (firstKey != null)
            r.put(firstKey, first);
        r.put("resType", "" + resType);
        r.put(extKey, ext);
        r.put("content", content);
        r.put("locationType", "" + locationType);
        r.put("locationX", locationX);
        r.put("locationY", locationY);
        return r;
    }

    /** Progress (118), then 131 with the new resource id; nothing to store fails. */
    private static void report(Map<String, String> record, byte[] buf, int len) {
        StructImage i = image(null);
        int result = -1;
        if (EngineCore.online != null && buf != null && len > 0) {
            EngineCore.post(AirEngine.EVENT_RESOURCE_UPLOAD_PROGRESS, 100, null);
            i.resId = EngineMessages.storeBlob(buf, len);
            reports.put(i.resId, Collections.unmodifiableMap(record));
            result = 0;
        }
        EngineCore.post(AirEngine.EVENT_RESOURCE_REPORTED, result, result == 0 ? i : null);
    }

    /** Target 0 the user's own photo, 1 a group's (extension = the group's code): 118, then 120. */
    static void upload(int target, byte[] buf, int len, String extension) {
        StructImage i = image(null);
        int result = -1;
        if (EngineCore.online != null && buf != null && len > 0) {
            EngineCore.post(AirEngine.EVENT_RESOURCE_UPLOAD_PROGRESS, 100, null);
            i.resId = store(target == 0 ? EngineCore.online : extension, buf, len);
            i.buf = photos.get(i.resId).buf;
            result = 0;
        }
        EngineCore.post(AirEngine.EVENT_RESOURCE_UPLOADED, result, i);
    }

    /** A new photo of an owner (a user, or a group's code); returns its id. */
    static String store(String owner, byte[] buf, int len) {
        Photo p = new Photo();
        p.owner = owner;
        String resId = EngineMessages.storeBlob(buf, len);
        p.buf = EngineMessages.blobs.get(resId);
        photos.put(resId, p);
        return resId;
    }

    /** A user fetches a photo: a hit unless the user owns it; returns its bytes, null for an unknown photo. */
    static byte[] fetch(String ipocid, String photoId) {
        Photo p = photos.get(photoId);
        if (p != null && ipocid != null && !ipocid.equals(p.owner))
            p.hits++;
        return p != null ? p.buf : null;
    }

    static void photoGet(String code, String photoId, int size) {
        StructImage i = image(photoId);
        i.code = code;
        i.size = size;
        i.buf = fetch(EngineCore.online, photoId);
        EngineCore.post(AirEngine.EVENT_RESOURCE_GET, i.buf != null ? 0 : -1, i);
    }

    /** 123 with the logged-in user's photos. */
    static void listGet(int type) {
        StructImages list = new StructImages();
        list.type = type;
        List<String> ranking = ranking(1, 0);
        List<StructImage> mine = new ArrayList<StructImage>();
        for (String resId : photos.keySet())
            if (photos.get(resId).owner.equals(EngineCore.online))
                mine.add(entry(resId, ranking));
        list.images = mine.toArray(new StructImage[0]);
        EngineCore.post(AirEngine.EVENT_RESOURCE_LIST_GET, EngineCore.online != null ? 0 : -1, list);
    }

    /**
     * 124: the users' photos (not groups'), hitType 1 by hits (most first, then by upload), 2 the
     * newest first; sex 1 or 2 keeps the photos of men or women (EngineUserInfo), other values all.
     * Each carries its place in the list.
     */
    static void hitTop(int resType, int hitType, int sex) {
        StructImages list = new StructImages();
        list.type = TYPE_PHOTO;
        List<String> ranking = ranking(hitType, sex);
        List<StructImage> top = new ArrayList<StructImage>();
        for (String resId : ranking)
            top.add(entry(resId, ranking));
        list.images = top.toArray(new StructImage[0]);
        EngineCore.post(AirEngine.EVENT_RESOURCE_LIST_HIT_TOP, EngineCore.online != null ? 0 : -1, list);
    }

    /** 125: one of the user's own photos, with its place among the photos by hits (sex as for 124). */
    static void hitMine(int resType, String resId, int sex) {
        StructImages list = new StructImages();
        list.type = TYPE_PHOTO;
        boolean ok = own(resId) != null;
        list.images = ok ? new StructImage[] { entry(resId, ranking(1, sex)) } : new StructImage[0];
        EngineCore.post(AirEngine.EVENT_RESOURCE_LIST_HIT_MINE, ok ? 0 : -1, list);
    }

    /** The ids of the users' photos in hitTop's order. */
    private static List<String> ranking(int hitType, int sex) {
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, Photo> e : photos.entrySet()) {
            EngineUserInfo.Profile profile = EngineUserInfo.profiles.get(e.getValue().owner);
            int ownerSex = profile != null ? profile.sex : 0;
            if (EngineCore.user(e.getValue().owner) != null && (sex != 1 && sex != 2 || sex == ownerSex))
                ids.add(e.getKey());
        }
        if (hitType == 2)
            Collections.reverse(ids);
        else
            Collections.sort(ids, (a, b) -> photos.get(b).hits - photos.get(a).hits); // stable: ties stay in upload order
        return ids;
    }

    /** A photo as the lists give it: owner, counts and its place in ranking (0 if not in it). */
    private static StructImage entry(String resId, List<String> ranking) {
        Photo p = photos.get(resId);
        StructImage i = image(resId);
        i.owner_ipocid = p.owner;
        EngineCore.User u = EngineCore.user(p.owner);
        i.owner_displayname = u != null ? u.name : "";
        i.countComment = p.notes.size();
        i.countScore = "" + p.score;
        i.place = ranking.indexOf(resId) + 1;
        return i;
    }

    /** 122: the user shows one of their own photos. */
    static void photoChange(String photoId) {
        EngineCore.post(AirEngine.EVENT_RESOURCE_PHOTO_CHANGED, own(photoId) != null ? 0 : -1, image(photoId));
    }

    /** 121: a photo of the user's own is removed. */
    static void remove(int type, String photoId) {
        boolean ok = own(photoId) != null;
        if (ok)
            photos.remove(photoId);
        EngineCore.post(AirEngine.EVENT_RESOURCE_REMOVED, ok ? 0 : -1, image(photoId));
    }

    /** 126 with the notes from numBegin, at most numCount of them. */
    static void notesGet(int type, String resId, int numBegin, int numCount) {
        Photo p = photos.get(resId);
        StructNotes n = new StructNotes();
        n.res_id = resId;
        n.res_type = TYPE_PHOTO;
        n.numBegin = numBegin;
        if (p != null) {
            List<StructNote> page = p.notes.subList(Math.min(numBegin, p.notes.size()), Math.min(p.notes.size(), numBegin + numCount));
            n.notes = page.toArray(new StructNote[0]);
            n.numCount = n.notes.length;
            n.numMax = p.notes.size();
        }
        EngineCore.post(AirEngine.EVENT_RESOURCE_COMMENTS_GET, p != null && EngineCore.online != null ? 0 : -1, n);
    }

    /** 129: a note by the logged-in user; its id comes back as id_parent. */
    static void noteComment(int type, String resId, String content) {
        StructNote note = note(photos.get(resId), resId, "", content);
        EngineCore.post(AirEngine.EVENT_RESOURCE_COMMENT_SUBMIT, note.id.length() > 0 ? 0 : -1, note);
    }

    /** 128: as 129, a note that gives the photo a score, added to its total; a score not an integer fails. */
    static void noteScore(int type, String resId, String score, String content) {
        Integer points = null;
        try {
            points = Integer.valueOf(score.trim());
        } catch (RuntimeException e) {
            // not a score: fails below as for an unknown photo
        }
        Photo p = points != null ? photos.get(resId) : null;
        StructNote note = note(p, resId, score, content);
        if (note.id.length() > 0)
            p.score += points;
        EngineCore.post(AirEngine.EVENT_RESOURCE_COMMENT_SCORE, note.id.length() > 0 ? 0 : -1, note);
    }

    /** A note by the logged-in user on photo p (resId), put first; without an id when there is none such. */
    private static StructNote note(Photo p, String resId, String score, String content) {
        StructNote note = new StructNote();
        note.id_res = resId;
        note.res_type = TYPE_PHOTO;
        note.score = score;
        note.content = content;
        if (p != null && EngineCore.online != null) {
            note.id = note.id_parent = "" + EngineCore.nextId();
            note.ipocid = EngineCore.online;
            note.displayname = EngineCore.user(note.ipocid).name;
            note.date = EngineCore.date();
            p.notes.add(0, note);
        }
        return note;
    }

    /** 130: the logged-in user's reply to a note, put first among its threads; id_parent names the note. */
    static void noteReply(int type, String resId, String noteId, String content) {
        StructNote n = EngineCore.online != null ? findNote(photos.get(resId), noteId) : null;
        StructNoteThread t = new StructNoteThread();
        t.id_res = resId;
        t.id_parent = noteId;
        t.res_type = TYPE_PHOTO;
        t.content = content;
        if (n != null) {
            t.id = "" + EngineCore.nextId();
            t.ipocid = EngineCore.online;
            t.displayname = EngineCore.user(t.ipocid).name;
            t.date = EngineCore.date();
            List<StructNoteThread> threads = threads(n);
            threads.add(0, t);
            n.threads = threads.toArray(new StructNoteThread[0]);
        }
        EngineCore.post(AirEngine.EVENT_RESOURCE_COMMENT_REPLY, n != null ? 0 : -1, t);
    }

    /**
     * 127: the photo's owner or the author removes a note, or with a replyId only that reply of
     * the note.
     */
    static void noteRemove(int type, String resId, String noteId, String replyId) {
        Photo p = photos.get(resId);
        StructNote n = findNote(p, noteId);
        boolean reply = replyId != null && replyId.length() > 0, ok = false;
        if (n != null && !reply) {
            ok = mayRemove(p, n.ipocid) && p.notes.remove(n);
        } else if (n != null) {
            List<StructNoteThread> threads = threads(n);
            for (int i = 0; !ok && i < threads.size(); i++)
                if (threads.get(i).id.equals(replyId) && mayRemove(p, threads.get(i).ipocid))
                    ok = threads.remove(i) != null;
            n.threads = threads.toArray(new StructNoteThread[0]);
        }
        StructNote note = new StructNote();
        note.id_res = resId;
        note.id_parent = noteId;
        note.id = replyId == null ? "" : replyId;
        note.res_type = TYPE_PHOTO;
        EngineCore.post(AirEngine.EVENT_RESOURCE_COMMENT_REMOVE, ok ? 0 : -1, note);
    }

    private static StructNote findNote(Photo p, String noteId) {
        for (int i = 0; p != null && i < p.notes.size(); i++)
            if (p.notes.get(i).id.equals(noteId))
                return p.notes.get(i);
        return null;
    }

    private static List<StructNoteThread> threads(StructNote n) {
        List<StructNoteThread> l = new ArrayList<StructNoteThread>();
        if (n.threads != null)
            Collections.addAll(l, n.threads);
        return l;
    }

    private static boolean mayRemove(Photo p, String author) {
        return author.equals(EngineCore.online) || p.owner.equals(EngineCore.online);
    }

    /** 152: the media server set by serviceConfigServer, else the serviceConfig server. */
    static void videoAddr() {
        StructServerAddr a = new StructServerAddr();
        boolean mdsr = EngineCore.mdsrHost != null && EngineCore.mdsrHost.length() > 0;
        a.addr = mdsr ? EngineCore.mdsrHost : EngineCore.host;
        a.port = mdsr ? EngineCore.mdsrPort : EngineCore.port;
        EngineCore.post(AirEngine.EVENT_PUSH_VIDEO_ADDR, EngineCore.online != null ? 0 : -1, a);
    }

    private static Photo own(String photoId) {
        Photo p = photos.get(photoId);
        return p != null && p.owner.equals(EngineCore.online) ? p : null;
    }

    private static StructImage image(String resId) {
        StructImage i = new StructImage();
        i.type = TYPE_PHOTO;
        i.resId = resId;
        return i;
    }

    static void reset() {
        photos.clear();
        locations.clear();
        reports.clear();
    }
}
