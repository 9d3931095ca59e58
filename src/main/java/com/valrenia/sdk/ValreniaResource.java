package com.valrenia.sdk;

import com.valrenia.sdk.controller.ResourceController;
import com.valrenia.sdk.listener.ResourceUploadedListener;

/**
 * The VALRENIA SDK resource manager for UE/Group all kinds of resource
 * 
 */
public final class ValreniaResource implements ResourceUploadedListener
{
    /**
     * Target codes passed to PhotoUpload to choose between the user and the group.
     */
    private static final int RESOURCE_TARGET_USER = 0;
    private static final int RESOURCE_TARGET_GROUP = 1;

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static ValreniaResource mInstance = new ValreniaResource();
    private OnResourceListener onResourceListener = null;

    private ValreniaResource()
    {
    }

    public static ValreniaResource getInstance()
    {
        return mInstance;
    }

    /**
     * Setup the OnResourceListener hooks
     * 
     * @param l
     *            The OnResourceListener hook to listening resource event
     */
    public void setResourceListener(OnResourceListener l)
    {
        onResourceListener = l;
    }

    /**
     * Upload a photo to server for current user self
     * 
     * @param data
     *            The bytes data of the photo
     */
    public void PhotoUploadForUser(byte[] data)
    {
        // A user photo needs no group id, so an empty sid is passed.
        ResourceController.PhotoUpload(this, RESOURCE_TARGET_USER, data, "");
    }

    /**
     * Upload a photo to server for the group
     * 
     * @param data
     *            The bytes data of the photo
     * @param sid
     *            The group id which photo belong to
     */
    public void PhotoUploadForGroup(byte[] data, String sid)
    {
        // The sid is passed unchecked and names the group that owns the photo.
        ResourceController.PhotoUpload(this, RESOURCE_TARGET_GROUP, data, sid);
    }

    /***************************************************************************
     * 
     * Implement Interface ResourceUploadedListener
     * 
     **************************************************************************/
    @Override
    public void ResourceUploadedEvent(int statusCode, String content)
    {
        // This object passes itself to the controller, so results reach only onResourceListener,
        // not the report listener.
        if (onResourceListener != null)
        {
            onResourceListener.onResourceUploaded(statusCode, content);
        }
    }

    @Override
    public void ResourceUploadProgress(int percent)
    {
        // The percentage is forwarded unchanged, and dropped while no listener is set.
        if (onResourceListener != null)
        {
            onResourceListener.onResourceProgress(percent);
        }
    }
}
