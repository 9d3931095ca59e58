/*
 * Caches, fetches, uploads and annotates photos by pairing each AirEngine service call with a
 * static callback that the engine invokes later. Request methods park a listener or photo in a
 * static map, then call the engine; the matching event method takes it back out by key and either
 * updates shared objects or notifies listeners. Decoded bitmaps live in two bounded pools, one for
 * head size and one for original size, each a Hashtable plus an insertion-order list used for
 * eviction. Files under photo/head and photo/original form a second cache tier, read before any
 * network fetch. All state is static and shared by every caller.
 */
package com.valrenia.sdk.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.engine.StructImages;
import com.valrenia.sdk.engine.StructNote;
import com.valrenia.sdk.engine.StructNoteThread;
import com.valrenia.sdk.engine.StructNotes;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirResNote;
import com.valrenia.sdk.entity.AirResNoteSub;
import com.valrenia.sdk.entity.AirResPhoto;
import com.valrenia.sdk.listener.PhotoHitListener;
import com.valrenia.sdk.listener.PhotoManageListener;
import com.valrenia.sdk.listener.PhotoNoteListener;
import com.valrenia.sdk.listener.ResourceDownLoadListener;
import com.valrenia.sdk.listener.ResourceUploadedListener;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.PicFactory;
import com.valrenia.sdk.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ResourceController {

	public static final int PHOTO_SUBMIT_CODE_LIMITED = 451;
	/**
	 * Pool capacities: once a pool holds this many entries, PhotoPoolUpdate evicts its oldest
	 * entry before adding a new one.
	 */
	private static final int PHOTO_HEAD_POOL_SIZE = 65;
	private static final int PHOTO_ORIGINAL_POOL_SIZE = 8;
	/**
	 * Sizes select a pool and form the suffix of cache file names, so photo id "77" at head size
	 * is stored as "77-180".
	 */
	public static final int PHOTO_SIZE_HEAD = 180;
	public static int PHOTO_SIZE_ORIGINAL = 240;
	/**
	 * Decoded head photos keyed by photo id, paired with PhotoHeadPoolMap, whose list order is
	 * insertion order so index 0 is the next entry to evict.
	 */
	private static Hashtable<String, AirResPhoto> PhotoHeadPool = new Hashtable<String, AirResPhoto>();
	private static Hashtable<String, AirResPhoto> PhotoOriginalPool = new Hashtable<String, AirResPhoto>();
	private static List<String> PhotoHeadPoolMap = new ArrayList<String>();
	private static List<String> PhotoOriginalPoolMap = new ArrayList<String>();
	/**
	 * Photos waiting for a note reply, keyed by photo id; a second request for the same id before
	 * the reply replaces the first entry.
	 */
	private static Hashtable<String, AirResPhoto> PhotoNoteCache = new Hashtable<String, AirResPhoto>();

	private static AirResPhoto currentPhoto = null;

	public static void setCurrentPhoto(AirResPhoto user) {
		currentPhoto = user;
	}

	public static AirResPhoto getCurrentPhoto() {
		return currentPhoto;
	}

	/**
	 * Listeners waiting for a network fetch, keyed "id-size" so one photo can be awaited at two
	 * sizes; each key holds one listener and a later request overwrites an earlier one.
	 */
	private static Hashtable<String, ResourceDownLoadListener> photoDownloadListener = new Hashtable<String, ResourceDownLoadListener>();

	private static PhotoManageListener photoManageListener = null;
	private static PhotoHitListener photoHitListener = null;
	private static PhotoNoteListener photoNoteListener = null;

	public static void SetPhotoManageListener(PhotoManageListener l) {
		photoManageListener = l;
	}

	public static void SetPhotoHitListener(PhotoHitListener l) {
		photoHitListener = l;
	}

	public static void SetPhotoNoteListener(PhotoNoteListener l) {
		photoNoteListener = l;
	}

	/**
	 * Null listeners are not stored, so a fetch without a listener leaves no entry behind.
	 */
	private static void photoListenerIn(String photoId, int size, ResourceDownLoadListener l) {
		if (l != null) {
			photoDownloadListener.put(photoId + "-" + size, l);
		}
	}

	/**
	 * Removing on read means each engine reply reaches its listener at most once; returns null
	 * when nothing was registered.
	 */
	private static ResourceDownLoadListener photoListenerOut(String photoId, int size) {
		ResourceDownLoadListener l = photoDownloadListener.get(photoId + "-" + size);
		photoDownloadListener.remove(photoId + "-" + size);
		return l;
	}

	/**
	 * Adds a bitmap to the pool for its size, or, when the id is already pooled, keeps the
	 * existing bitmap and only rebinds the listener. Returns null for sizes that have no pool.
	 * Synchronized because the upload thread also writes into the pools.
	 */
	protected static synchronized AirResPhoto PhotoPoolUpdate(String photoId, int photoSize, Bitmap photo, ResourceDownLoadListener l) {
		Hashtable<String, AirResPhoto> pool;
		List<String> poolMap;
		int photoPoolSize;
		AirResPhoto ret = null;
		if (photoSize == PHOTO_SIZE_HEAD) {
			pool = PhotoHeadPool;
			poolMap = PhotoHeadPoolMap;
			photoPoolSize = PHOTO_HEAD_POOL_SIZE;
		} else if (photoSize == PHOTO_SIZE_ORIGINAL) {
			pool = PhotoOriginalPool;
			poolMap = PhotoOriginalPoolMap;
			photoPoolSize = PHOTO_ORIGINAL_POOL_SIZE;
		} else {
			return ret;
		}
		Log.i(ResourceController.class, "PhotoPoolUpdate pool[" + photoPoolSize + "] size=" + pool.size());
		AirResPhoto p = pool.get(photoId);
		if (p == null) {
			// When full, the oldest entry's listener first gets a success event with null bitmap
			// and drawable, then its bitmap is recycled. Example: with 65 head ids pooled, adding
			// a 66th evicts the first one added.
			if (pool.size() >= photoPoolSize) {
				AirResPhoto temp = pool.get(poolMap.get(0));
				if (temp != null) {
					if (temp.getPhoto() != null) {
						ResourceDownLoadListener pDownLoadListener = temp.getpDownloadlistener();
						if (pDownLoadListener != null)
							pDownLoadListener.PhotoGetEvent(true, temp.getId(), temp.getSize(), null, null);
						Log.i(ResourceController.class, "PhotoPoolUpdate pool clean [Bitmap=" + temp.getPhoto() + "]");
						temp.getPhoto().recycle();
						temp.setPhoto(null);
						System.gc();
					}
					// The map entry and its list slot are removed together so both structures stay
					// in step.
					pool.remove(poolMap.get(0));
					poolMap.remove(0);
				}
			}
			p = new AirResPhoto();
			p.setId(photoId);
			p.setPhoto(photo);
			p.setSize(photoSize);
			p.setpDownloadlistener(l);
			pool.put(photoId, p);
			poolMap.add(photoId);
			ret = p;
		} else {
			p.setpDownloadlistener(l);
			ret = p;
		}
		return ret;
	}

	/**
	 * Empties the head pool: each listener gets a null-bitmap event, then each bitmap not yet
	 * recycled is recycled. An exception, including one thrown by a listener, ends the work and is
	 * swallowed.
	 */
	public static synchronized void PhotoGetHeadPoolClean() {
		try {
			for (int i = 0; i < PhotoHeadPoolMap.size(); i++) {
				AirResPhoto p = PhotoHeadPool.get(PhotoHeadPoolMap.get(i));
				if (p != null) {
					ResourceDownLoadListener pDownLoadListener = p.getpDownloadlistener();
					if (pDownLoadListener != null)
						pDownLoadListener.PhotoGetEvent(true, p.getId(), p.getSize(), null, null);
					Bitmap temp = p.getPhoto();
					if (temp != null && !temp.isRecycled()) {
						temp.recycle();
					}
				}
				PhotoHeadPool.remove(PhotoHeadPoolMap.get(i));
			}
			PhotoHeadPool.clear();
			PhotoHeadPoolMap.clear();
		} catch (Exception e) {
		}

	}

	/**
	 * Same steps as PhotoGetHeadPoolClean, applied to the original-size pool.
	 */
	public static synchronized void PhotoGetOriginalPoolClean() {
		try {
			for (int i = 0; i < PhotoOriginalPoolMap.size(); i++) {
				AirResPhoto p = PhotoOriginalPool.get(PhotoOriginalPoolMap.get(i));
				if (p != null) {
					ResourceDownLoadListener pDownLoadListener = p.getpDownloadlistener();
					if (pDownLoadListener != null)
						pDownLoadListener.PhotoGetEvent(true, p.getId(), p.getSize(), null, null);
					Bitmap temp = p.getPhoto();
					if (temp != null && !temp.isRecycled()) {
						temp.recycle();
					}
				}
				PhotoOriginalPool.remove(PhotoOriginalPoolMap.get(i));
			}
			PhotoOriginalPool.clear();
			PhotoOriginalPoolMap.clear();
		} catch (Exception e) {
		}

	}

	/**
	 * Stops photo fetching in the engine; uploads, reports and ranking requests call this before
	 * starting.
	 */
	public static void PhotoGetTerminate() {
		AirEngine.serviceResourcePhotoGetTerminate();
	}

	/**
	 * Returns a drawable at once when the photo is pooled or on disk; otherwise returns null and
	 * starts a fetch whose result arrives through PhotoGetEvent(boolean, StructImage). Ids that
	 * are null, blank or "0" return null with no fetch.
	 */
	public static Drawable PhotoGet(ResourceDownLoadListener l, String photoId, int photoSize) {
		Drawable photoDrawable = null;
		if (photoId != null && !photoId.trim().equals("") && !photoId.trim().equals("0")) {
			String photoPath = "";
			String photoName = "";
			AirResPhoto photoTemp = null;
			String pId = photoId;
			int pSize = photoSize;
			// Any size other than original is read from the head directory with 180 in the file
			// name, while pSize keeps the caller's value for pooling and fetching; size 100 for id
			// "12" reads "photo/head/12-180".
			if (photoSize == PHOTO_SIZE_ORIGINAL) {
				photoPath = "photo/original";
				photoName = photoId + "-" + photoSize;
				if (PhotoOriginalPool.get(photoId) != null) {
					photoTemp = PhotoOriginalPool.get(photoId);
				}
			} else {
				photoPath = "photo/head";
				photoSize = PHOTO_SIZE_HEAD;
				photoName = photoId + "-" + photoSize;
				photoTemp = PhotoHeadPool.get(photoId);
			}
			// A pool hit rebinds the entry to this caller's listener, so later eviction events
			// reach it.
			if (photoTemp != null) {
				photoTemp.setpDownloadlistener(l);
				photoDrawable = new BitmapDrawable(photoTemp.getPhoto());
			} else {
				// A disk hit is decoded and pooled; if pooling returns null the bitmap has no
				// owner, so it is recycled and null is returned.
				Bitmap photo = photoFileRead(photoPath, photoName);
				if (photo != null) {
					AirResPhoto p = PhotoPoolUpdate(pId, pSize, photo, l);
					if (p != null) {
						photoDrawable = new BitmapDrawable(p.getPhoto());
					} else {
						photo.recycle();
						System.gc();
					}
				} else {
					// The listener is parked before the engine call so the reply can find it under
					// the same "id-size" key.
					photoListenerIn(pId, pSize, l);
					AirEngine.serviceResourcePhotoGet("", pId, pSize);
				}
			}
		}
		return photoDrawable;
	}

	/**
	 * Hands a pooled photo to its bound listener, wrapping the bitmap in a new drawable; a null
	 * photo or listener does nothing and exceptions are only logged.
	 */
	public static void PhotoGetEvent(boolean isOk, AirResPhoto photo) {
		try {
			ResourceDownLoadListener pDownLoadListener = photo != null ? photo.getpDownloadlistener() : null;
			if (pDownLoadListener != null)
				pDownLoadListener.PhotoGetEvent(isOk, photo.getId(), photo.getSize(), photo.getPhoto(), new BitmapDrawable(photo.getPhoto()));
		} catch (Exception e) {
			Log.e(ResourceController.class, "PhotoGetEvent error!!");
		}
	}

	/**
	 * Engine reply for a fetch. The parked listener is taken out first; on success the raw bytes
	 * are saved, decoded, pooled and delivered, and every other outcome delivers a failure through
	 * a placeholder that carries id, size and listener.
	 */
	public static void PhotoGetEvent(boolean isOk, StructImage photo) {
		if (photo != null) {
			ResourceDownLoadListener l = photoListenerOut(photo.resId, photo.size);
			boolean isDone = false;
			if (isOk) {
				String photoPath = "";
				String photoName = "";
				String pId = photo.resId;
				int pSize = photo.size;
				// Unlike PhotoGet, the file name here keeps the reply's own size rather than
				// forcing 180.
				if (pSize == PHOTO_SIZE_ORIGINAL) {
					photoPath = "photo/original";
				} else {
					photoPath = "photo/head";
				}
				photoName = pId + "-" + pSize;
				Bitmap photoFile = photoFileSave(photoPath, photoName, photo.buf);
				if (photoFile != null) {
					AirResPhoto p = PhotoPoolUpdate(pId, pSize, photoFile, l);
					PhotoGetEvent(true, p);
					isDone = (p != null);
					// p is null only for sizes without a pool; the decoded bitmap then has no
					// owner and is recycled, and the listener hears a failure below.
					if (p == null) {
						photoFile.recycle();
						System.gc();
					}
				}
			}
			if (!isDone) {
				AirResPhoto photoTemp = new AirResPhoto();
				photoTemp.setId(photo.resId);
				photoTemp.setPhoto(null);
				photoTemp.setSize(photo.size);
				photoTemp.setpDownloadlistener(l);
				PhotoGetEvent(false, photoTemp);
			}
		}
	}

	/**
	 * Ignores null data. The listener goes into the shared resourceUpLoadListener, which reports
	 * also use, so the latest request receives upload events; photo fetching is stopped before the
	 * upload starts.
	 */
	public static void PhotoUpload(ResourceUploadedListener l, int photoType, byte[] photo, String extensionInfo) {
		if (photo != null) {
			resourceUpLoadListener = l;
			PhotoGetTerminate();
			AirEngine.serviceResourceUpload(photoType, 1, photo, photo.length, extensionInfo);
		}
	}

	/**
	 * Upload reply. Failure reports code -1 with an empty id. Success adds the id to the user's
	 * photo list, then a background thread saves the returned bytes as the original file, builds a
	 * 180 by 180 head copy, saves and pools it, and posts EVENT_MMI_PHOTO_UPLOAD carrying the
	 * pooled head entry, or null if a step failed.
	 */
	public static void PhotoUploadEvent(boolean isOk, StructImage photo) {
		AirResPhoto photoTemp = null;
		if (!(isOk && photo != null && photo.buf != null)) {
			PhotoUploadEvent(-1, photoTemp);
		}else{
			final String pId = photo.resId;
			final StructImage imageCopy = photo;
			AirContact user = AccountController.getUserInfo();
			user.PhotosUpdate(photo.resId, 0, "", 0);
			// Decoding, scaling and file writes run off the calling thread; exceptions are
			// swallowed so the message is still sent.
			Thread t = new Thread() {
				public void run() {
					AirResPhoto pTemp = null;
					try {
						String fileName = pId + "-" + ResourceController.PHOTO_SIZE_ORIGINAL;
						Bitmap photoFile = photoFileSave("photo/original", fileName, imageCopy.buf);
						if (photoFile != null) {
							ResourceController.PhotoPoolUpdate(pId, ResourceController.PHOTO_SIZE_ORIGINAL, photoFile, null);
						}
						fileName = pId + "-" + PHOTO_SIZE_HEAD;
						Bitmap b_temp = PicFactory.getNormalImage(imageCopy.buf);
						photoFile = PicFactory.imageScale(photoFile, PHOTO_SIZE_HEAD, PHOTO_SIZE_HEAD);
						b_temp.recycle();
						ByteArrayOutputStream baos_photoBig = new ByteArrayOutputStream();
						// Re-encoding the scaled bitmap as JPEG at quality 80 produces the bytes
						// that photoFileSave writes and decodes into the head pool entry.
						photoFile.compress(Bitmap.CompressFormat.JPEG, 80, baos_photoBig);
						byte[] buf = baos_photoBig.toByteArray();
						photoFile.recycle();
						photoFile = photoFileSave("photo/head", fileName, buf);
						if (photoFile != null) {
							pTemp = ResourceController.PhotoPoolUpdate(pId, PHOTO_SIZE_HEAD, photoFile, null);
						}
					} catch (Exception e) {
					}
					AirEngine.SendMessage(AirEngine.EVENT_MMI_PHOTO_UPLOAD, 0, pTemp);
				}
			};
			t.start();
		}
	}

	/**
	 * Reports the result code and the photo id, or an empty string, to the shared upload listener;
	 * exceptions from the listener are swallowed.
	 */
	public static void PhotoUploadEvent(int code, AirResPhoto photo) {
		try {
			if (resourceUpLoadListener != null) {
				resourceUpLoadListener.ResourceUploadedEvent(code, (photo != null ? photo.getId()
						: ""));
			}
		} catch (Exception e) {
		}
	}
	
	public static void PhotoUploadProgressEvent(int prog) {
		try {
			if (resourceUpLoadListener != null) {
				resourceUpLoadListener.ResourceUploadProgress(prog);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * File helper created on the first read or save and reused afterwards.
	 */
	private static IOoperate ioOperate = null;

	/**
	 * Original-size files carry a ".jpg" suffix, head files none, so id "12" reads
	 * "photo/original/12-240.jpg" or "photo/head/12-180". A missing or empty file yields null; on
	 * OutOfMemoryError both pools are emptied and null is returned, which sends PhotoGet to a
	 * network fetch.
	 */
	protected static Bitmap photoFileRead(String photoPath, String photoName) {
		Bitmap ret = null;
		try {
			String pname = photoName;
			if (photoPath == "photo/original") {
				pname = pname + ".jpg";
			}
			if (ioOperate == null) {
				ioOperate = new IOoperate();
			}
			byte[] temp = ioOperate.fileRead(photoPath, pname);
			if (temp != null && temp.length > 0) {
				ret = BitmapFactory.decodeByteArray(temp, 0, temp.length);
			}
		} catch (OutOfMemoryError e) {
			PhotoGetHeadPoolClean();
			PhotoGetOriginalPoolClean();
		}
		return ret;
	}

	/**
	 * Writes the bytes, then decodes the same array, so the caller gets a bitmap without reading
	 * the file back. Null bytes write nothing and return null; OutOfMemoryError empties both pools
	 * and returns null.
	 */
	protected static Bitmap photoFileSave(String photoPath, String photoName, byte[] photo) {
		Bitmap ret = null;
		if (photo != null) {
			try {
				String pname = photoName;
				if (photoPath == "photo/original") {
					pname = pname + ".jpg";
				}
				if (ioOperate == null) {
					ioOperate = new IOoperate();
				}
				ioOperate.fileSave(photoPath, pname, photo, false);
				ret = BitmapFactory.decodeByteArray(photo, 0, photo.length);
			} catch (OutOfMemoryError e) {
				Log.e(ResourceController.class, "OutOfMemoryError  +" + e.toString());
				PhotoGetHeadPoolClean();
				PhotoGetOriginalPoolClean();
			}
		}
		return ret;
	}

	public static void PhotoChange(String photoId) {
		AirEngine.serviceResourcePhotoChange(photoId);
	}

	/**
	 * Only a successful reply updates the user's current photo id; the manage listener hears the
	 * outcome either way.
	 */
	public static void PhotoChangedEvent(boolean isOk, StructImage photo) {
		if (isOk && photo != null) {
			AirContact user = AccountController.getUserInfo();
			user.setPhotoId(photo.resId);
		}
		if (photoManageListener != null) {
			photoManageListener.PhotoChangedEvent(isOk);
		}
	}

	public static void PhotoRemove(String photoId) {
		AirEngine.serviceResourceRemove(1, photoId);
	}

	/**
	 * A successful removal drops the id from the user's photo list; the listener is told in both
	 * cases.
	 */
	public static void PhotoRemovedEvent(boolean isOk, StructImage photo) {
		if (isOk && photo != null) {
			AirContact user = AccountController.getUserInfo();
			user.PhotosRemove(photo.resId);
		}
		if (photoManageListener != null) {
			photoManageListener.PhotoRemovedEvent(isOk);
		}
	}

	public static void PhotoListGet() {
		AirEngine.serviceResourceListGet(1);
	}

	/**
	 * Success replaces the user's photo list wholesale with the reply's entries; the listener is
	 * notified even on failure.
	 */
	public static void PhotoListGetEvent(boolean isOk, StructImages images) {
		if (isOk && images != null && images.images != null) {
			AirContact user = AccountController.getUserInfo();
			user.PhotosClean();
			for (int i = 0; i < images.images.length; i++) {
				user.PhotosUpdate(images.images[i].resId, images.images[i].countComment,
						images.images[i].countScore, images.images[i].place);
			}

		}
		if (photoManageListener != null) {
			photoManageListener.PhotoListEvent(isOk);
		}
	}

	/**
	 * Latest ranking result. Ranking requests clear it and PhotoHitTopEvent refills it;
	 * PhotoHitLocal and the listener receive this same list instance.
	 */
	private static List<AirResPhoto> ContactPhotoHit = new ArrayList<AirResPhoto>();

	public static List<AirResPhoto> PhotoHitLocal() {
		return ContactPhotoHit;
	}

	/**
	 * The two ranking requests differ only in the second engine argument, 1 here and 2 in
	 * PhotoHitTopNew.
	 */
	public static void PhotoHitTopAll(int sex) {
		PhotoGetTerminate();
		ContactPhotoHit.clear();
		AirEngine.serviceResourceHitTop(1, 1, sex);
	}

	public static void PhotoHitTopNew(int sex) {
		PhotoGetTerminate();
		ContactPhotoHit.clear();
		AirEngine.serviceResourceHitTop(1, 2, sex);
	}

	/**
	 * On failure the list keeps what the request left, normally empty, and the listener still
	 * receives it.
	 */
	public static void PhotoHitTopEvent(boolean isOk, StructImages photoList) {
		if (isOk && photoList != null && photoList.images != null) {
			ContactPhotoHit.clear();
			for (int i = 0; i < photoList.images.length; i++) {
				AirResPhoto p = new AirResPhoto();
				p.setOwnerIpocid(photoList.images[i].owner_ipocid);
				p.setOwnerDisplayname(photoList.images[i].owner_displayname);
				p.setId(photoList.images[i].resId);
				p.setNoteNum(photoList.images[i].countComment);
				p.setScore(photoList.images[i].countScore);
				p.setPlace(photoList.images[i].place);
				ContactPhotoHit.add(p);
			}
		}
		if (photoHitListener != null) {
			photoHitListener.PhotoHitTopEvent(isOk, ContactPhotoHit);
		}

	}

	public static void PhotoHitMine(String photoId) {
		AirEngine.serviceResourceHitMine(1, photoId, 3);
	}

	/**
	 * Builds a fresh list per reply, empty on failure, and stores nothing.
	 */
	public static void PhotoHitMineEvent(boolean isOk, StructImages photoList) {
		List<AirResPhoto> temp = new ArrayList<AirResPhoto>();
		if (isOk && photoList != null && photoList.images != null) {
			for (int i = 0; i < photoList.images.length; i++) {
				AirResPhoto p = new AirResPhoto();
				p.setOwnerIpocid(photoList.images[i].owner_ipocid);
				p.setOwnerDisplayname(photoList.images[i].owner_displayname);
				p.setId(photoList.images[i].resId);
				p.setNoteNum(photoList.images[i].countComment);
				p.setScore(photoList.images[i].countScore);
				p.setPlace(photoList.images[i].place);
				temp.add(p);
			}
		}
		if (photoHitListener != null) {
			photoHitListener.PhotoHitMineEvent(isOk, temp);
		}
	}

	/**
	 * Note requests park the photo by id so the reply updates that same object's note list; the
	 * matching out call removes it, so each reply consumes it once.
	 */
	private static void photoNoteCacheIn(AirResPhoto photo) {
		if (photo != null) {
			PhotoNoteCache.put(photo.getId(), photo);
		}
	}

	private static AirResPhoto photoNoteCacheOut(String photoId) {
		AirResPhoto photo = PhotoNoteCache.get(photoId);
		PhotoNoteCache.remove(photoId);
		return photo;
	}

	public static void PhotoNotesGet(AirResPhoto photo, int numBegin, int numMax) {
		if (photo != null) {
			Log.i(ResourceController.class, "PhotoNotesGet--photoID=" + photo.getId());
			photoNoteCacheIn(photo);
			AirEngine.serviceResourceNotesGet(1, photo.getId(), numBegin, numMax);
		}
	}

	/**
	 * Replaces the parked photo's notes with the reply's, rebuilding each note's reply list. The
	 * listener gets the paging numbers even when no photo was parked.
	 */
	public static void PhotoNotesGetEvent(boolean isOk, StructNotes notes) {
		if (notes != null) {
			AirResPhoto photoTemp = photoNoteCacheOut(notes.res_id);
			if (isOk && notes.notes != null && photoTemp != null) {
				List<AirResNote> list = photoTemp.getNotes();
				list.clear();
				for (int i = 0; i < notes.notes.length; i++) {
					AirResNote listTemp = new AirResNote();
					listTemp.setId(notes.notes[i].id);
					listTemp.setIpocid(notes.notes[i].ipocid);
					listTemp.setDisplayname(notes.notes[i].displayname);
					listTemp.setPhotoId(notes.notes[i].photoId);
					listTemp.setScore(notes.notes[i].score);
					listTemp.setContent(notes.notes[i].content);
					listTemp.setDate(notes.notes[i].date);
					listTemp.setTip(notes.notes[i].tip);
					listTemp.setState(notes.notes[i].state);
					StructNoteThread[] noteSub = notes.notes[i].threads;

					if (noteSub != null) {
						List<AirResNoteSub> listSub = listTemp.getNoteReply();
						listSub.clear();
						for (int x = 0; x < noteSub.length; x++) {
							AirResNoteSub subTemp = new AirResNoteSub();
							subTemp.setId(noteSub[x].id);
							subTemp.setIpocid(noteSub[x].ipocid);
							subTemp.setDisplayname(noteSub[x].displayname);
							subTemp.setPhotoId(noteSub[x].photoId);
							subTemp.setScore(noteSub[x].score);
							subTemp.setContent(noteSub[x].content);
							subTemp.setDate(noteSub[x].date);
							subTemp.setTip(noteSub[x].tip);
							subTemp.setState(noteSub[x].state);
							listSub.add(subTemp);
						}
					}
					list.add(listTemp);
				}

			}
			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteListEvent(isOk, notes.numBegin, notes.numCount,
						notes.numMax);
			}
		}
	}

	public static void PhotoNoteRemove(AirResPhoto photo, String noteId, String noteReplyId) {
		if (photo != null) {
			photoNoteCacheIn(photo);
			AirEngine.serviceResourceNoteRemove(1, photo.getId(), noteId, noteReplyId);
		}
	}

	/**
	 * Deletion marks rather than removes: the entry's state becomes 2 and its content becomes a
	 * deletion notice. id_parent picks the top-level note; an empty note.id means that note itself
	 * was removed, otherwise note.id names the reply under it.
	 */
	public static void PhotoNoteRemoveEvent(boolean isOk, StructNote note) {
		if (note != null) {
			AirResPhoto photoTemp = photoNoteCacheOut(note.id_res);

			if (isOk && photoTemp != null) {
				List<AirResNote> list = photoTemp.getNotes();
				for (int i = 0; i < list.size(); i++) {
					AirResNote listTemp = list.get(i);
					if (listTemp.getId().equals(note.id_parent)) {
						if (!Utils.isEmpty(note.id)) {
							List<AirResNoteSub> noteList = list.get(i).getNoteReply();
							for (int x = 0; x < noteList.size(); x++) {
								if (noteList.get(x).getId().equals(note.id)) {
									noteList.get(x).setState(2); // 2为已删除
									noteList.get(x).setContent("该回复已被删除！");
									break;
								}
							}
						} else {
							list.get(i).setState(2);
							list.get(i).setContent("该评论已被删除！");
							break;
						}
					}
				}
			}
			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteRemovedEvent(isOk);
			}
		}
	}

	public static void PhotoNoteScore(AirResPhoto photo, String score, String photoNote) {
		if (photo != null) {
			photoNoteCacheIn(photo);
			AirEngine.serviceResourceNoteScore(1, photo.getId(), score, photoNote);
		}
	}

	/**
	 * On code 0 a local copy of the new note, built from the signed-in user and stamped with the
	 * current time, is put first in the list and the note count goes up by one; its id comes from
	 * id_parent.
	 */
	public static void PhotoNoteScoreEvent(int code, StructNote note) {
		if (note != null) {
			AirResPhoto photo = photoNoteCacheOut(note.id_res);
			if (code == 0 && photo != null) {
				List<AirResNote> listTemp = photo.getNotes();
				AirResNote notetemp = new AirResNote();
				notetemp.setId(note.id_parent);
				notetemp.setIpocid(AccountController.getUserInfo().getIpocId());
				notetemp.setDisplayname(AccountController.getUserInfo().getDisplayName());
				notetemp.setPhotoId(AccountController.getUserInfo().getPhotoId());
				notetemp.setScore(note.score);
				notetemp.setContent(note.content);
				notetemp.setDate(Utils.getTime());
				listTemp.add(0, notetemp);

				photo.setNoteNum(photo.getNoteNum() + 1);
			}

			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteScoreEvent(code);
			}
		}
	}

	public static void PhotoNoteComment(AirResPhoto photo, String photoNote) {
		if (photo != null) {
			photoNoteCacheIn(photo);
			AirEngine.serviceResourceNoteComment(1, photo.getId(), photoNote);
		}
	}

	/**
	 * Same steps as PhotoNoteScoreEvent, reporting to the comment callback.
	 */
	public static void PhotoNoteCommentEvent(int code, StructNote note) {
		if (note != null) {
			AirResPhoto photo = photoNoteCacheOut(note.id_res);
			if (code == 0 && photo != null) {
				List<AirResNote> listTemp = photo.getNotes();
				AirResNote notetemp = new AirResNote();
				notetemp.setId(note.id_parent);
				notetemp.setIpocid(AccountController.getUserInfo().getIpocId());
				notetemp.setDisplayname(AccountController.getUserInfo().getDisplayName());
				notetemp.setPhotoId(AccountController.getUserInfo().getPhotoId());
				notetemp.setScore(note.score);
				notetemp.setContent(note.content);
				notetemp.setDate(Utils.getTime());
				listTemp.add(0, notetemp);

				photo.setNoteNum(photo.getNoteNum() + 1);
			}

			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteCommentEvent(code);
			}
		}
	}

	public static void PhotoNoteReply(AirResPhoto photo, String noteId, String content) {
		if (photo != null) {
			photoNoteCacheIn(photo);
			AirEngine.serviceResourceNoteReply(1, photo.getId(), noteId, content);
		}
	}

	/**
	 * Puts the new reply first in the reply list of the first note whose id matches id_parent; no
	 * match leaves the lists unchanged.
	 */
	public static void PhotoNoteReplyEvent(boolean isOk, StructNoteThread noteSub) {
		if (noteSub != null) {
			AirResPhoto photo = photoNoteCacheOut(noteSub.id_res);
			if (isOk && photo != null) {
				List<AirResNote> listTemp = photo.getNotes();
				for (int i = 0; i < listTemp.size(); i++) {
					if (listTemp.get(i).getId().equals(noteSub.id_parent)) {
						List<AirResNoteSub> nsub = listTemp.get(i).getNoteReply();

						AirResNoteSub noteSubTemp = new AirResNoteSub();
						noteSubTemp.setId(noteSub.id);
						noteSubTemp.setIpocid(AccountController.getUserInfo().getIpocId());
						noteSubTemp.setDisplayname(AccountController.getUserInfo()
								.getDisplayName());
						noteSubTemp.setPhotoId(AccountController.getUserInfo().getPhotoId());
						noteSubTemp.setScore(noteSub.score);
						noteSubTemp.setContent(noteSub.content);
						noteSubTemp.setDate(Utils.getTime());
						nsub.add(0, noteSubTemp);
						break;
					}
				}

			}

			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteReplyEvent(isOk);
			}
		}
	}
	
	/**
	 * Shared by photo uploads and all three report kinds, so whichever of them started last
	 * receives progress and results.
	 */
	private static ResourceUploadedListener resourceUpLoadListener = null;
	
	/**
	 * Null attachments are ignored; otherwise the listener is stored and photo fetching stopped
	 * before the report is sent.
	 */
	public static void ResourceReport(ResourceUploadedListener l, int type, String sub, byte[] att, String info, int objectId,
			String ObjectLongitude, String ObjectLatitude){
		if (att != null) {
			resourceUpLoadListener = l;
			PhotoGetTerminate();
			AirEngine.serviceResourceReport(type, sub, att, att.length, info, objectId, ObjectLongitude,
					ObjectLatitude);
		}
	}
	
	/**
	 * Same as ResourceReport, with a task value passed through to the engine.
	 */
	public static void ResourceReportTask(ResourceUploadedListener l, String task, int type, String sub, byte[] att, String info, int objectId,
			String ObjectLongitude, String ObjectLatitude){
		if (att != null) {
			resourceUpLoadListener = l;
			PhotoGetTerminate();
			AirEngine.serviceResourceReportTask(task, type, sub, att, att.length, info, objectId, ObjectLongitude,
					ObjectLatitude);
		}
	}
	
	/**
	 * Same as ResourceReport, with a flag passed through to the engine and info placed before the
	 * attachment.
	 */
	public static void ResourceReportOma(ResourceUploadedListener l, boolean isOmaFile, int type, String sub, String info, byte[] att, int objectId,
			String ObjectLongitude, String ObjectLatitude){
		if (att != null) {
			resourceUpLoadListener = l;
			PhotoGetTerminate();
			AirEngine.serviceResourceReportOma(isOmaFile, type, sub, info, att, att.length, objectId, ObjectLongitude,
					ObjectLatitude);
		}
	}
	
	/**
	 * Reports the code and the resource id, or an empty string, to the shared listener; exceptions
	 * are swallowed.
	 */
	public static void ResourceReportEvent(int code, StructImage resource){
		try {
			if (resourceUpLoadListener != null) {
				resourceUpLoadListener.ResourceUploadedEvent(code, (resource != null ? resource.resId
						: ""));
			}
		} catch (Exception e) {
		}
	}
}
