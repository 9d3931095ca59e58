package com.valrenia.sdk;

import com.valrenia.sdk.controller.ResourceController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.listener.ResourceUploadedListener;
import com.valrenia.sdk.util.Utils;

/**
 * The VALRENIA SDK reports manager for the GPS/CELL location information and
 * SOS alarm085 system
 * 
 */
public final class ValreniaReport implements ResourceUploadedListener
{
    /**
     * Report location type:network cell
     */
    public static final int LOCATION_TYPE_CELL = 1;
    /**
     * Report location type:GPS
     */
    public static final int LOCATION_TYPE_GPS = 2;
    /**
     * Report resource type:picture
     */
    public static final int RESOURCE_TYPE_PICTURE = 1;
    /**
     * Report resource type:video
     */
    public static final int RESOURCE_TYPE_VIDEO = 3;
    /**
     * Report resource upload callback status code:success
     */
    public static final int RESOURCE_STATUS_CODE_OK = 0;
    /**
     * Report resource upload callback status code:error
     */
    public static final int RESOURCE_STATUS_CODE_ERR = -1;
    /**
     * Report resource upload callback status code:error, space overflow
     */
    public static final int RESOURCE_STATUS_CODE_ERR_SPACE_OVERFLOW = 446;
    
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static ValreniaReport mInstance = new ValreniaReport();
    private OnReportListener onReportListener = null;

    private ValreniaReport()
    {
    }

    public static ValreniaReport getInstance()
    {
        return mInstance;
    }

    /**
     * Setup the OnReportListener hooks
     * 
     * @param l
     *            The OnReportListener hook to listening report event
     */
    public void setReportListener(OnReportListener l)
    {
        // Replacing or clearing the listener affects uploads already in progress, because their
        // callbacks come back to this object.
        onReportListener = l;
    }

    /**
     * Report user LOCATION position
     * 
     * @param type
     *            The LOCATION type:LOCATION_TYPE_CELL|LOCATION_TYPE_GPS
     * @param Latitude
     *            The Latitude of position
     * @param Longitude
     *            The Longitude of position
     */
    public void ReportLocation(int type, double Latitude, double Longitude)
    {
        // Skips the report silently when Utils.isEmpty finds the account user id empty, as before
        // login.
        if (!Utils.isEmpty(ValreniaAccount.getInstance().getUserId()))
        {
            // Coordinates become strings by concatenation, so 31.5 becomes "31.5". Latitude is
            // passed before longitude.
            AirEngine.serviceLocationReport(ValreniaAccount.getInstance().getUserId(),
                    "" + Latitude,
                    "" + Longitude,
                    type);
        }
    }

    /**
     * Report and send a multiMedia resource to SOS alarm085 system only
     * 
     * @param type
     *            The resource type:picture|video
     * @param typeExtension
     *            The resource file type extension
     * @param data
     *            The resource data
     * @param content
     *            The customize send to message content
     * @param locationType
     *            The location type:LOCATION_TYPE_CELL|LOCATION_TYPE_GPS
     * @param locationX
     *            The related GPS location Longitude
     * @param locationY
     *            The related GPS location Latitude
     */
    public void ReportResource(int type, String typeExtension, byte[] data, String content,
            int locationType, String locationX, String locationY)
    {
        // Passes this object as the callback so upload status and progress reach onReportListener.
        ResourceController
                .ResourceReport(this, type, typeExtension, data, content, locationType, locationX, locationY);
    }

    /**
     * Report and send a multiMedia resource to SOS alarm085 system only
     * 
     * @param taskId
     *            The task id of incoming task
     * @param type
     *            The resource type:picture|video
     * @param typeExtension
     *            The resource file type extension
     * @param data
     *            The resource data
     * @param content
     *            The customize send to message content
     * @param locationType
     *            The location type:LOCATION_TYPE_CELL|LOCATION_TYPE_GPS
     * @param locationX
     *            The related GPS location Longitude
     * @param locationY
     *            The related GPS location Latitude
     */
    public void ReportResource(String taskId, int type, String typeExtension, byte[] data,
            String content, int locationType, String locationX, String locationY)
    {
        // Same as the plain report, with the task id passed in front.
        ResourceController.ResourceReportTask(this,
                taskId,
                type,
                typeExtension,
                data,
                content,
                locationType,
                locationX,
                locationY);
    }

    /**
     * Report and send a multiMedia resource to other UE or server which
     * supported OMA standard
     * 
     * @param broken
     *            The resource transfer protocol:broken|purely
     * @param type
     *            The resource type:picture|video
     * @param fileName
     *            The resource file name
     * @param data
     *            The resource data
     * @param content
     *            The customize send to message content
     * @param locationType
     *            The location type:LOCATION_TYPE_CELL|LOCATION_TYPE_GPS
     * @param locationX
     *            The related GPS location Longitude
     * @param locationY
     *            The related GPS location Latitude
     */
    public void ReportResource(boolean broken, int type, String fileName, byte[] data,
            String content, int locationType, String locationX, String locationY)
    {
        // The controller takes content before data, the reverse of this method's parameter order.
        ResourceController.ResourceReportOma(this,
                broken,
                type,
                fileName,
                content,
                data,
                locationType,
                locationX,
                locationY);
    }

    /***************************************************************************
     * 
     * Implement Interface ResourceUploadedListener
     * 
     **************************************************************************/
    @Override
    public void ResourceUploadedEvent(int statusCode, String content)
    {
        // Upload results are dropped while no listener is set. The status code, such as
        // RESOURCE_STATUS_CODE_ERR_SPACE_OVERFLOW, is forwarded unchanged.
        if (onReportListener != null)
        {
            onReportListener.onReportResourceUploaded(statusCode, content);
        }
    }

    @Override
    public void ResourceUploadProgress(int percent)
    {
        if (onReportListener != null)
        {
            // The percentage is forwarded unchanged, and dropped while no listener is set.
            onReportListener.onReportResourceProgress(percent);
        }
    }
}
