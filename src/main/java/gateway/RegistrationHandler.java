/*
 * Processes the gateway's answer to a registration with the given platform token, which
 * GatewayClient.register sends synchronously on the calling thread. Depending on the answer, it
 * reports to the handler, clears an invalid device UUID, or stores the new state. That state is
 * the new UUID, the registered flag and the gateway's SDK version figures, after which the
 * logged-in users are pushed in a background task.
 */
package gateway;

import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.enums.ParameterViolationType;
import com.ixvarel.push.sdk.api.enums.RESTAnswerCodeType;
import com.ixvarel.push.sdk.api.interfaces.PushNotificationsCallback;
import com.ixvarel.push.sdk.api.objects.RESTAnswer;
import com.ixvarel.push.sdk.api.objects.ValidationError;

import app.device.DeviceInfoCollector;

import java.util.Map;

public class RegistrationHandler {

    public static void handleRegistration(String platformToken) {
         RESTAnswer answer = GatewayClient.instance.register(platformToken, DeviceInfoCollector.getDeviceInfo());
            
            if(answer == null){
                return;
            }

            // Connection failures reach the handler here as a registration answer, in addition to
            // the onConnectionFailed call already made by executeRequest.
            if(!answer.connectionSucceeded()){
                PushNotificationsCallback callback = PushNotifications.INSTANCE.getHandler();
                if (callback != null) {
                    callback.onGatewayRegistrationAnswer(answer);
                }
            }
            else if(!RESTAnswerCodeType.SUCCESS.equals(answer.getStatusCode())){
                    for(ValidationError error : answer.getErrors()){
                        if(ParameterViolationType.INVALID_DEVICE_ID.equals(error.getViolationType())){
                            PushNotifications.INSTANCE.setDeviceUUID(null);
                            // an invalid UUID is cleared so that the next registration requests
                            // a new one; the answer is not passed to the handler.
                            return;
                        }
                    }
                    PushNotificationsCallback callback = PushNotifications.INSTANCE.getHandler();
                    if (callback != null) {
                        callback.onGatewayRegistrationAnswer(answer);
                    }

                } else{
                    Map<String, String> extras = answer.getExtras();
                    // The handler hears of success only when the answer carries a uuid; otherwise
                    // the versions are still stored and the users still sent.
                    if(extras.containsKey("uuid")){
                        PushNotifications.INSTANCE.setDeviceUUID(extras.get("uuid"));
                        PushNotifications.INSTANCE.setRegistered(true);
                        PushNotificationsCallback callback = PushNotifications.INSTANCE.getHandler();
                        if (callback != null) {
                            callback.onGatewayRegistrationAnswer(answer);
                        }
                    }

                    // Both version keys must be in the extras: Integer.valueOf(null) throws
                    // NumberFormatException, and then the logged-users task below never starts.
                    PushNotifications.MOST_RECENT_SDK_VERSION = Integer.valueOf(extras.get("MOST_RECENT_SDK_VERSION"));
                    PushNotifications.SUPPORTED_SDK_VERSION = Integer.valueOf(extras.get("SUPPORTED_SDK_VERSION"));

                    UpdateLoggedUsersTask updateTask = new UpdateLoggedUsersTask(PushNotifications.INSTANCE.getLoggedUsers());
                    updateTask.execute();

                }
    }
}
