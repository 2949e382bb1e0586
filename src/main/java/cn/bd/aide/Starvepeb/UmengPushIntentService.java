/*
 * Subclasses the push library's base intent service and overrides nothing; TAG holds the simple
 * class name.
 */
package cn.bd.aide.Starvepeb;

import com.umeng.message.UmengBaseIntentService;

public class UmengPushIntentService extends UmengBaseIntentService {
    private static final String TAG = UmengPushIntentService.class.getSimpleName();
}
