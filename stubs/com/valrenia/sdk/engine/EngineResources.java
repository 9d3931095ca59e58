// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in engine, resource area: location and resource reports (J20), photo uploads for a user
 * or a group (J21), the video server address (J22), photos and their notes (J28). Reports are
 * kept with the attachments (EngineMessages.blobs); photos with their owner, bytes and notes.
 * Photo events carry type 1; a request from a logged-out user, for an unknown photo or on
 * another user's photo fails with -1.
 */
class EngineResources {
    private static final int TYPE_PHOTO = 1;

    static class Photo {
        String owner;
        byte[] buf;
        final List<StructNote> notes = new ArrayList<StructNote>();
    }

    static final Map<String, Photo> photos = new LinkedHashMap<String, Photo>();
    /** "latitude,longitude" last reported, by user */
    static final Map<String, String> locations = new HashMap<String, String>();

    static int locationReport(String ipocid, String latitude, String longitude, int type) {
        if (EngineCore.online == null || !EngineCore.online.equals(ipocid))
            return -1;
        locations.put(ipocid, latitude + "," + longitude);
        return 0;
    }

    /** Progress (118), then 131 with the new resource id; nothing to store fails. */
    static void report(byte[] buf, int len) {
        StructImage i = image(null);
        int result = -1;
        if (EngineCore.online != null && buf != null && len > 0) {
            EngineCore.post(AirEngine.EVENT_RESOURCE_UPLOAD_PROGRESS, 100, null);
            i.resId = EngineMessages.storeBlob(buf, len);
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
            Photo p = new Photo();
            p.owner = target == 0 ? EngineCore.online : extension;
            i.resId = EngineMessages.storeBlob(buf, len);
            p.buf = i.buf = EngineMessages.blobs.get(i.resId);
            photos.put(i.resId, p);
            result = 0;
        }
        EngineCore.post(AirEngine.EVENT_RESOURCE_UPLOADED, result, i);
    }

    static void photoGet(String code, String photoId, int size) {
        Photo p = photos.get(photoId);
        StructImage i = image(photoId);
        i.code = code;
        i.size = size;
        i.buf = p != null ? p.buf : null;
        EngineCore.post(AirEngine.EVENT_RESOURCE_GET, p != null ? 0 : -1, i);
    }

    /** 123 with the logged-in user's photos. */
    static void listGet(int type) {
        StructImages list = new StructImages();
        list.type = type;
        List<StructImage> mine = new ArrayList<StructImage>();
        for (Map.Entry<String, Photo> e : photos.entrySet()) {
            if (e.getValue().owner.equals(EngineCore.online)) {
                StructImage i = image(e.getKey());
                i.countComment = e.getValue().notes.size();
                i.countScore = "0";
                mine.add(i);
            }
        }
        list.images = mine.toArray(new StructImage[0]);
        EngineCore.post(AirEngine.EVENT_RESOURCE_LIST_GET, EngineCore.online != null ? 0 : -1, list);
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
        Photo p = photos.get(resId);
        StructNote note = new StructNote();
        note.id_res = resId;
        note.res_type = TYPE_PHOTO;
        note.content = content;
        if (p != null && EngineCore.online != null) {
            note.id = note.id_parent = "" + EngineCore.nextId();
            note.ipocid = EngineCore.online;
            note.displayname = EngineCore.user(note.ipocid).name;
            note.date = EngineCore.date();
            p.notes.add(0, note);
        }
        EngineCore.post(AirEngine.EVENT_RESOURCE_COMMENT_SUBMIT, note.id.length() > 0 ? 0 : -1, note);
    }

    /** 127: the photo's owner or the note's author removes a note. */
    static void noteRemove(int type, String resId, String noteId, String replyId) {
        Photo p = photos.get(resId);
        StructNote found = null;
        for (int i = 0; p != null && found == null && i < p.notes.size(); i++) {
            StructNote n = p.notes.get(i);
            if (n.id.equals(noteId) && (n.ipocid.equals(EngineCore.online) || p.owner.equals(EngineCore.online)))
                found = p.notes.remove(i);
        }
        StructNote note = new StructNote();
        note.id_res = resId;
        note.id_parent = noteId;
        note.id = replyId == null ? "" : replyId;
        note.res_type = TYPE_PHOTO;
        EngineCore.post(AirEngine.EVENT_RESOURCE_COMMENT_REMOVE, found != null ? 0 : -1, note);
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
    }
}
