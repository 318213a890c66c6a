// Stand-in for JPush (cn.jpush.android.service.JCommonService), which no registry here serves: the
// service the app's JpService extends; with no push connection here it binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
