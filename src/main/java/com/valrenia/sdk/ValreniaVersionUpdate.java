package com.valrenia.sdk;

import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.listener.VersionCheck;

/**
 * 版本更新升级
 * 
 */
public class ValreniaVersionUpdate implements VersionCheck
{
    private static ValreniaVersionUpdate instance = null;
    private OnVersionUpdateListener onVersionUpdateListener;

    private ValreniaVersionUpdate() {
    }

    public static ValreniaVersionUpdate getInstance() {
        if (instance == null) {
            instance = new ValreniaVersionUpdate();
        }
        return instance;
    }

    /**
     * 版本检查即检测是否需要升级
     * @param listener 检查结果监听
     * @param ipocId  用户ID
     * @param marketType 市场类型
     * @param language 语言
     * @param phonePlatform 手机平台
     * @param phoneType 手机类型
     * @param phoneModel 手机型号
     * @param version 当前版本号
     */
    public void versionCheck(OnVersionUpdateListener listener, String ipocId,int marketType, String language, String phonePlatform, String phoneType,String phoneModel,String version){
        // The stored listener is replaced on every call, so a result is delivered to the listener
        // from the latest call.
        onVersionUpdateListener = listener;
    	AccountInfoController.versionCheck(this, ipocId, marketType, language,phonePlatform,phoneType, phoneModel,version);
    }
    

	@Override
	public void UserVersionUpdate(int isUpdate, String versionstr, String downlink) {
		// The listener is called without a null check, so versionCheck must have been given a
		// non-null listener.
		onVersionUpdateListener.UserVersionUpdate(isUpdate,versionstr,downlink);
	}

}
