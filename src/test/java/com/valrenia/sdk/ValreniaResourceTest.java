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
import com.valrenia.sdk.entity.AirResPhoto;
import com.valrenia.sdk.listener.PhotoManageListener;
import com.valrenia.sdk.listener.PhotoNoteListener;
import com.valrenia.sdk.listener.ResourceDownLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * J20 (reports), J21 (photo upload), J22 (video address) and J28 (photos, notes) through
 * ValreniaReport, ValreniaResource, ValreniaVideo and ResourceController over the engine stand-in,
 * then the rules of ResourceController that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaResourceTest {
    private ValreniaCalls c;
    private final ValreniaResource resource = ValreniaResource.getInstance();

    @Before
    public void start() {
        c = new ValreniaCalls();
        resource.setResourceListener(c.recorder(OnResourceListener.class));
    }

    private static byte[] png(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Uploads a photo for the user (group null) or a group; returns the call. */
    private String upload(byte[] photo, String group) throws InterruptedException {
        int n = c.calls("onResourceUploaded").size();
        if (group == null)
            resource.PhotoUploadForUser(photo);
        else
            resource.PhotoUploadForGroup(photo, group);
        await(() -> c.calls("onResourceUploaded").size() > n);
        return c.calls("onResourceUploaded").get(n);
    }

    @Test
    public void locationAndResourcesAreReported() {
        ValreniaReport report = ValreniaReport.getInstance();
        report.setReportListener(c.recorder(OnReportListener.class));
        report.ReportLocation(ValreniaReport.LOCATION_TYPE_GPS, 31.5, 121.25);
        assertEquals("31.5,121.25", EnginePeer.of("1001").location());
        report.ReportResource(ValreniaReport.RESOURCE_TYPE_PICTURE, "jpg", new byte[] { 5, 6 }, "road", 2, "121.25", "31.5");
        report.ReportResource("T7", ValreniaReport.RESOURCE_TYPE_PICTURE, "jpg", new byte[] { 7 }, "task", 2, "121.25", "31.5");
        report.ReportResource(false, ValreniaReport.RESOURCE_TYPE_VIDEO, "a.mp4", new byte[0], "empty", 2, "121.25", "31.5");
        idle();
        assertEquals(Arrays.asList("onReportResourceProgress 100", "onReportResourceUploaded 0,1001", "onReportResourceProgress 100",
                "onReportResourceUploaded 0,1002", "onReportResourceUploaded -1,"), c.calls);
        assertArrayEquals(new byte[] { 5, 6 }, EnginePeer.stored("1001"));
        assertArrayEquals(new byte[] { 7 }, EnginePeer.stored("1002"));
    }

    @Test
    public void photosAreUploadedForTheUserAndForAGroup() throws Exception {
        byte[] photo = png(8, 6);
        assertEquals("onResourceUploaded 0,1001", upload(photo, null));
        assertEquals("onResourceUploaded 0,1002", upload(photo, "G42"));
        assertEquals("onResourceUploaded -1,", upload(new byte[0], null));
        assertEquals(Arrays.asList("onResourceProgress 100", "onResourceProgress 100"), c.calls("onResourceProgress"));
        assertArrayEquals(photo, EnginePeer.stored("1002"));
        assertEquals("1001", AccountController.getUserInfo().getPhotos().get(0).getId());
    }

    @Test
    public void videoAddressIsTheConfiguredServer() {
        ValreniaVideo video = ValreniaVideo.getInstance();
        video.setOnVideoListener(c.recorder(OnVideoListener.class));
        video.VideoAddr();
        idle();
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
        video.VideoAddr();
        idle();
        assertEquals(Arrays.asList("onVideoAddr true,127.0.0.1,4100", "onVideoAddr true,localhost,5200", "onVideoAddr false,,0"), c.calls);
    }

    @Test
    public void photosAndNotesAreGotListedChangedAndRemoved() throws Exception {
        byte[] photo = png(8, 6);
        upload(photo, null);
        ResourceController.PhotoGetOriginalPoolClean();
        ResourceController.SetPhotoManageListener(c.recorder(PhotoManageListener.class));
        ResourceController.SetPhotoNoteListener(c.recorder(PhotoNoteListener.class));
        ResourceDownLoadListener download = c.recorder(ResourceDownLoadListener.class);
        c.calls.clear();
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
        ResourceController.PhotoNoteRemove(p, p.getNotes().get(0).getId(), "");
        idle();
        ResourceController.PhotoRemove("1001");
        idle();
        ResourceController.PhotoGet(download, "4040", ResourceController.PHOTO_SIZE_ORIGINAL);
        idle();
        assertEquals(Arrays.asList("PhotoGetEvent true,1001,240,8x6,drawable", "PhotoListEvent true", "PhotoChangedEvent true",
                "PhotoNoteCommentEvent 0", "PhotoNoteListEvent true,0,1,1", "PhotoNoteRemovedEvent true", "PhotoRemovedEvent true",
                "PhotoGetEvent false,4040,240,null,drawable"), c.calls);
        assertEquals(2, p.getNotes().get(0).getState());
        assertEquals(0, AccountController.getUserInfo().getPhotos().size());
    }

    // ---- rules ----

    @Test
    public void onlyTheOwnersPhotosChangeOrGo() throws Exception {
        upload(png(4, 4), "G42");
        ResourceController.SetPhotoManageListener(c.recorder(PhotoManageListener.class));
        ResourceController.PhotoChange("1001");
        ResourceController.PhotoRemove("1001");
        idle();
        assertEquals(Arrays.asList("PhotoChangedEvent false", "PhotoRemovedEvent false"), c.calls.subList(c.calls.size() - 2, c.calls.size()));
        assertEquals("1001", AccountController.getUserInfo().getPhotos().get(0).getId());
    }
}
