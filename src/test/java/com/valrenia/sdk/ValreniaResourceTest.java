/*
 * Exercises the report, photo upload, video address and photo, hit and note calls against engine
 * peers, and compares the exact ordered callback strings each step produces. start() makes a new
 * ValreniaCalls before every test and points the resource listener at it. Every listener set up
 * afterwards, including the one from hits(), writes into that same calls.calls log, so one list
 * shows the order of events across all listener types. Asynchronous replies are settled with
 * idle() or await() before asserting. Tests that first upload a photo clear the log afterwards, so
 * only the steps under test are compared. The expected ids show the engine numbering uploads 1001,
 * 1002 and so on, in order, within each test.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.await;
import static com.valrenia.sdk.ValreniaCalls.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.ResourceController;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.entity.AirResNote;
import com.valrenia.sdk.entity.AirResPhoto;
import com.valrenia.sdk.listener.PhotoHitListener;
import com.valrenia.sdk.listener.PhotoManageListener;
import com.valrenia.sdk.listener.PhotoNoteListener;
import com.valrenia.sdk.listener.ResourceDownLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports, photo upload, video address, and photos, hits and notes through
 * ValreniaReport, ValreniaResource, ValreniaVideo and ResourceController over the engine stand-in,
 * then the rules of ResourceController that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaResourceTest {
    /**
     * Replaced in start() for each test, so a test only ever sees its own callbacks.
     */
    private ValreniaCalls calls;
    /**
     * The singleton outlives tests; start() re-points its listener at the new log, so any upload
     * must come after start().
     */
    private final ValreniaResource resource = ValreniaResource.getInstance();

    @Before
    public void start() {
        calls = new ValreniaCalls();
        resource.setResourceListener(calls.recorder(OnResourceListener.class));
    }

    /**
     * Builds a real PNG of w by h solid blue pixels through Robolectric's Bitmap, so the bytes
     * decode as an image; PhotoGet later reports png(8, 6) as size "8x6".
     */
    private static byte[] png(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Uploads a photo for the user (group null) or a group; returns the call. */
    private String upload(byte[] photo, String group) throws InterruptedException {
        // Counts the uploads already recorded, so the await waits for exactly one more and get(n)
        // returns the new call rather than an earlier one; with two earlier uploads, n is 2 and
        // the third entry is returned.
        int n = calls.calls("onResourceUploaded").size();
        if (group == null)
            resource.PhotoUploadForUser(photo);
        else
            resource.PhotoUploadForGroup(photo, group);
        await(() -> calls.calls("onResourceUploaded").size() > n);
        return calls.calls("onResourceUploaded").get(n);
    }

    /** Records PhotoHitListener calls with each photo as "id@place score/notes". */
    private PhotoHitListener hits() {
        // List arguments become the photo strings, and every other argument goes through
        // ValreniaCalls.str; passing calls.calls puts hit events in the shared log.
        return ValreniaCalls.recorder(PhotoHitListener.class, o -> {
            if (!(o instanceof List))
                return ValreniaCalls.str(o);
            List<String> l = new ArrayList<String>();
            for (Object e : (List<?>) o) {
                AirResPhoto p = (AirResPhoto) e;
                l.add(p.getId() + "@" + p.getPlace() + " " + p.getScore() + "/" + p.getNoteNum());
            }
            return l.toString();
        }, calls.calls, null);
    }

    @Test
    public void locationAndResourcesAreReported() {
        ValreniaReport report = ValreniaReport.getInstance();
        report.setReportListener(calls.recorder(OnReportListener.class));
        // The assertion follows at once, with no idle(), so the location is already in the peer's
        // state when ReportLocation returns.
        report.ReportLocation(ValreniaReport.LOCATION_TYPE_GPS, 31.5, 121.25);
        assertEquals("31.5,121.25", EnginePeer.of("1001").location());
        report.ReportResource(ValreniaReport.RESOURCE_TYPE_PICTURE, "jpg", new byte[] { 5, 6 }, "road", 2, "121.25", "31.5");
        report.ReportResource("T7", ValreniaReport.RESOURCE_TYPE_PICTURE, "jpg", new byte[] { 7 }, "task", 2, "121.25", "31.5");
        // An empty body fails with -1 and an empty id, sends no progress event and uses no id, so
        // the next report still gets 1003.
        report.ReportResource(false, ValreniaReport.RESOURCE_TYPE_VIDEO, "a.mp4", new byte[0], "empty", 2, "121.25", "31.5");
        report.ReportResource(true, ValreniaReport.RESOURCE_TYPE_VIDEO, "b.mp4", new byte[] { 9 }, "clip", 1, "121.5", "31.25");
        idle();
        // Each successful report gives progress 100, then its new id; the failed empty video has
        // an uploaded line only.
        assertEquals(Arrays.asList("onReportResourceProgress 100", "onReportResourceUploaded 0,1001", "onReportResourceProgress 100",
                "onReportResourceUploaded 0,1002", "onReportResourceUploaded -1,", "onReportResourceProgress 100",
                "onReportResourceUploaded 0,1003"), calls.calls);
        assertArrayEquals(new byte[] { 5, 6 }, EnginePeer.stored("1001"));
        assertArrayEquals(new byte[] { 7 }, EnginePeer.stored("1002"));
        // The stored maps show which overload was used: taskId appears only for the task overload,
        // and isBroken only for the boolean one.
        assertEquals("{ipocid=1001, resType=1, resTypeExt=jpg, content=road, locationType=2, locationX=121.25, locationY=31.5}",
                EnginePeer.report("1001").toString());
        assertEquals("{ipocid=1001, taskId=T7, resType=1, resTypeExt=jpg, content=task, locationType=2, locationX=121.25, locationY=31.5}",
                EnginePeer.report("1002").toString());
        assertEquals("{ipocid=1001, isBroken=true, resType=3, fileName=b.mp4, content=clip, locationType=1, locationX=121.5, locationY=31.25}",
                EnginePeer.report("1003").toString());
    }

    @Test
    public void photosAreUploadedForTheUserAndForAGroup() throws Exception {
        byte[] photo = png(8, 6);
        // The user photo gets 1001 and the group photo 1002; the empty photo fails with -1 and no
        // id.
        assertEquals("onResourceUploaded 0,1001", upload(photo, null));
        assertEquals("onResourceUploaded 0,1002", upload(photo, "G42"));
        assertEquals("onResourceUploaded -1,", upload(new byte[0], null));
        // Only two progress events, because the failed empty upload sends none.
        assertEquals(Arrays.asList("onResourceProgress 100", "onResourceProgress 100"), calls.calls("onResourceProgress"));
        assertArrayEquals(photo, EnginePeer.stored("1002"));
        // The user's upload is the first entry of the account's photo list.
        assertEquals("1001", AccountController.getUserInfo().getPhotos().get(0).getId());
    }

    @Test
    public void videoAddressIsTheConfiguredServer() {
        ValreniaVideo video = ValreniaVideo.getInstance();
        video.setOnVideoListener(calls.recorder(OnVideoListener.class));
        video.VideoAddr();
        idle();
        // These static settings are read by ValreNiaRun; the finally resets CfgReady so later
        // tests don't run with a ready config.
        AccountController.CfgReady = true;
        AccountController.CFG_MDSR = "localhost";
        AccountController.CFG_MDSR_PORT = 5200;
        try {
            ValreniaAccount.getInstance().ValreNiaRun();
        } finally {
            AccountController.CfgReady = false;
        }
        video.VideoAddr();
        ValreniaAccount.getInstance().Logout();
        // After logout the reply is false, with an empty host and port 0.
        video.VideoAddr();
        // One idle() for all three calls: the replies arrive in the order the calls were made.
        idle();
        assertEquals(Arrays.asList("onVideoAddr true,127.0.0.1,4100", "onVideoAddr true,localhost,5200", "onVideoAddr false,,0"), calls.calls);
    }

    @Test
    public void photosAndNotesAreGotListedChangedAndRemoved() throws Exception {
        byte[] photo = png(8, 6);
        upload(photo, null);
        // Empties the original-size pool, so the PhotoGet below returns null and delivers the
        // photo through the download listener's event instead.
        ResourceController.PhotoGetOriginalPoolClean();
        ResourceController.SetPhotoManageListener(calls.recorder(PhotoManageListener.class));
        ResourceController.SetPhotoNoteListener(calls.recorder(PhotoNoteListener.class));
        ResourceDownLoadListener download = calls.recorder(ResourceDownLoadListener.class);
        // Drops the upload's events so only the photo and note steps are compared.
        calls.calls.clear();
        assertNull(ResourceController.PhotoGet(download, "1001", ResourceController.PHOTO_SIZE_ORIGINAL));
        ResourceController.PhotoListGet();
        ResourceController.PhotoChange("1001");
        idle();
        assertEquals("1001", AccountController.getUserInfo().getPhotoId());
        AirResPhoto p = AccountController.getUserInfo().getPhotos().get(0);
        ResourceController.PhotoNoteComment(p, "nice");
        idle();
        ResourceController.PhotoNotesGet(p, 0, 10);
        idle();
        assertEquals("nice", p.getNotes().get(0).getContent());
        // An empty reply id removes the note itself; its state then reads 2.
        ResourceController.PhotoNoteRemove(p, p.getNotes().get(0).getId(), "");
        idle();
        ResourceController.PhotoRemove("1001");
        idle();
        // An unknown id gives a failed PhotoGetEvent whose size is null.
        ResourceController.PhotoGet(download, "4040", ResourceController.PHOTO_SIZE_ORIGINAL);
        idle();
        assertEquals(Arrays.asList("PhotoGetEvent true,1001,240,8x6,drawable", "PhotoListEvent true", "PhotoChangedEvent true",
                "PhotoNoteCommentEvent 0", "PhotoNoteListEvent true,0,1,1", "PhotoNoteRemovedEvent true", "PhotoRemovedEvent true",
                "PhotoGetEvent false,4040,240,null,drawable"), calls.calls);
        assertEquals(2, p.getNotes().get(0).getState());
        // PhotoRemove took the photo out of the user's list.
        assertEquals(0, AccountController.getUserInfo().getPhotos().size());
    }

    @Test
    public void photosAreListedByHitsAndByAge() throws Exception {
        // Ann's photo is 1001, Bob's 1002 and Carl's 1003; Bob and Carl each fetch 1001, giving it
        // two hits.
        upload(png(4, 4), null);
        EnginePeer bob = EnginePeer.of("1002"), carl = EnginePeer.of("1003");
        String bobs = bob.uploadPhoto(png(4, 4)), carls = carl.uploadPhoto(png(4, 4));
        bob.getPhoto("1001");
        carl.getPhoto("1001");
        bob.getPhoto(bobs); // the owner's fetch is no hit
        // Empties the head-size pool before Ann fetches Carl's photo, which gives 1003 one hit;
        // 1002 has none.
        ResourceController.PhotoGetHeadPoolClean();
        ResourceController.PhotoGet(null, carls, ResourceController.PHOTO_SIZE_HEAD); // Ann's is
        idle();
        ResourceController.SetPhotoHitListener(hits());
        calls.calls.clear();
        // By hits the order is 1001, 1003, 1002, each at places 1 to 3; PhotoHitTopNew lists them
        // newest first: 1003, 1002, 1001.
        ResourceController.PhotoHitTopAll(0);
        idle();
        ResourceController.PhotoHitTopNew(0);
        idle();
        ResourceController.PhotoHitMine("1001");
        ResourceController.PhotoHitMine(bobs); // not hers
        // After logout PhotoHitTopAll fails with an empty list.
        ValreniaAccount.getInstance().Logout();
        ResourceController.PhotoHitTopAll(0);
        idle();
        assertEquals(Arrays.asList("PhotoHitTopEvent true,[1001@1 0/0, 1003@2 0/0, 1002@3 0/0]",
                "PhotoHitTopEvent true,[1003@1 0/0, 1002@2 0/0, 1001@3 0/0]", "PhotoHitMineEvent true,[1001@1 0/0]",
                "PhotoHitMineEvent false,[]", "PhotoHitTopEvent false,[]"), calls.calls("PhotoHit"));
    }

    @Test
    public void photosAreScoredAndNotesRepliedTo() throws Exception {
        // Bob's photo is the first upload of this test, so it is 1001; Ann scores it, replies and
        // scores again.
        String bobs = EnginePeer.of("1002").uploadPhoto(png(4, 4));
        AirResPhoto p = new AirResPhoto(), unknown = new AirResPhoto();
        p.setId(bobs);
        unknown.setId("4040");
        ResourceController.SetPhotoNoteListener(calls.recorder(PhotoNoteListener.class));
        ResourceController.SetPhotoHitListener(hits());
        calls.calls.clear();
        ResourceController.PhotoNoteScore(p, "4", "pretty");
        idle();
        String noteId = p.getNotes().get(0).getId();
        ResourceController.PhotoNoteReply(p, noteId, "thanks");
        idle();
        // Ann's second score on the same photo succeeds as a separate note; the unknown photo 4040
        // fails both score (-1) and reply (false).
        ResourceController.PhotoNoteScore(p, "3", "fine");
        ResourceController.PhotoNoteScore(unknown, "5", "lost");
        ResourceController.PhotoNoteReply(unknown, noteId, "lost");
        idle();
        ResourceController.PhotoNotesGet(p, 0, 10);
        idle();
        List<String> notes = new ArrayList<String>();
        for (AirResNote n : p.getNotes())
            notes.add(n.getScore() + " " + n.getContent() + " " + n.getDisplayname() + (n.getNoteReply().isEmpty() ? ""
                    : " <- " + n.getNoteReply().get(0).getContent() + " " + n.getNoteReply().get(0).getDisplayname()));
        // Newest note first; the reply hangs under the note it answers.
        assertEquals(Arrays.asList("3 fine Ann", "4 pretty Ann <- thanks Ann"), notes);
        // A reply id removes only that reply, so the photo keeps 2 notes and a score of 7 (4 plus
        // 3) in the hit list below.
        ResourceController.PhotoNoteRemove(p, noteId, p.getNotes().get(1).getNoteReply().get(0).getId());
        idle();
        ResourceController.PhotoHitTopAll(0);
        idle();
        assertEquals(Arrays.asList("PhotoNoteScoreEvent 0", "PhotoNoteReplyEvent true", "PhotoNoteScoreEvent 0", "PhotoNoteScoreEvent -1",
                "PhotoNoteReplyEvent false", "PhotoNoteListEvent true,0,2,2", "PhotoNoteRemovedEvent true",
                "PhotoHitTopEvent true,[1001@1 7/2]"), calls.calls);
        assertEquals(2, p.getNotes().get(1).getNoteReply().get(0).getState());
    }

    // ---- rules ----

    @Test
    public void onlyTheOwnersPhotosChangeOrGo() throws Exception {
        // The photo is uploaded for group G42, not for the user, so changing and removing it both
        // fail and it stays in the user's list.
        upload(png(4, 4), "G42");
        ResourceController.SetPhotoManageListener(calls.recorder(PhotoManageListener.class));
        ResourceController.PhotoChange("1001");
        ResourceController.PhotoRemove("1001");
        idle();
        assertEquals(Arrays.asList("PhotoChangedEvent false", "PhotoRemovedEvent false"), calls.calls.subList(calls.calls.size() - 2, calls.calls.size()));
        assertEquals("1001", AccountController.getUserInfo().getPhotos().get(0).getId());
    }
}
