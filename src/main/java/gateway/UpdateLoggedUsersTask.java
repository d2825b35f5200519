/*
 * Sends the logged-in user list to the gateway on a background thread, saves it and reports the
 * outcome to the handler. It then starts a notification fetch on the main thread.
 */
package gateway;

import android.os.AsyncTask;

import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.interfaces.PushNotificationsCallback;
import com.ixvarel.push.sdk.api.objects.RESTAnswer;

import notification.NotificationFetchTask;

import java.util.List;

public class UpdateLoggedUsersTask extends AsyncTask<Void, Void, Void> {

    private List<String> users;

    public UpdateLoggedUsersTask(List<String> users){
        this.users = users;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        RESTAnswer answer = GatewayClient.instance.updateLoggedUsers(users);
        if(answer.isSuccess()) {
            // A null list is sent as an empty array but saved here as null, since only the local
            // parameter in updateLoggedUsers is replaced.
            PushNotifications.INSTANCE.saveLoggedUsers(users);
            PushNotificationsCallback callback = PushNotifications.INSTANCE.getHandler();
            if (callback != null) {
                callback.onUpdateLoggedUsersSuccess();
            }
        } else{
            PushNotificationsCallback callback = PushNotifications.INSTANCE.getHandler();
            if (callback != null) {
                callback.onUpdateLoggedUsersFail();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs after every attempt, successful or not.
        NotificationFetchTask task = new NotificationFetchTask();
        task.execute();

    }
}
