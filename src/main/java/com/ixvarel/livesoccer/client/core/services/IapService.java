/*
 * Registers in-app subscriptions with the server and reads them back. Each of the three register
 * methods sends one PUT through ConnectionHelper.doRequest and turns the HTTP status into a
 * SubscriptionResponseEnum. They differ only in the address and in the body, which is a
 * Gson-serialized object, a voucher string or a ready-made body. The read path lists the user's
 * subscriptions and picks the first active one.
 */
package com.ixvarel.livesoccer.client.core.services;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvarel.livesoccer.client.common.model.iap.GoogleSubscriptionInfoDTO;
import com.ixvarel.livesoccer.client.core.entities.SubscriptionEntity;
import com.ixvarel.livesoccer.client.core.enums.SubscriptionResponseEnum;
import com.ixvarel.livesoccer.client.core.exceptions.RequestException;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.core.utils.ObjectMapperInstance;

import java.io.IOException;
import java.util.List;

public class IapService {

	private static final String TAG = "IapService";

    public static SubscriptionResponseEnum registerSubscriptionGoogle(GoogleSubscriptionInfoDTO subscription) throws IOException, RequestException {

        Gson objectMapper = ObjectMapperInstance.getObjectMapperInstance();

        // Stays -1 when the request throws an IOException. That value falls to the default branch
        // and yields SUBSCRIPTION_FAILED instead of propagating the exception.
        int requestResponseCode = -1;

        try {
			requestResponseCode = ConnectionHelper.doRequest(URLCreator.getSubscriptionGoogleUrl(), "PUT", null, objectMapper.toJson(subscription));
			// Runs only after doRequest has returned, so failed requests are not logged here; it
			// serializes the subscription a second time just for the message.
			LogUtils.d(TAG, " registerSubscriptionGoogleURL: " + URLCreator.getSubscriptionGoogleUrl() + " ; String of subscription: " + objectMapper.toJson(subscription));

        }catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}catch (RequestException e) {
            Log.e(TAG, e.getMessage(), e);
        	// The status that a RequestException carries still goes through the mapping below, so
        	// a 409 reported this way becomes SUBSCRIPTION_FAILED_CONFLICT.
        	requestResponseCode = e.getResponseCode();
        }
        
        // 200 maps to success, 409 to conflict and 406 to invalid; any other status, such as 500
        // or the initial -1, maps to SUBSCRIPTION_FAILED.
        switch (requestResponseCode) {
			case 200:
				return SubscriptionResponseEnum.SUBSCRIPTION_SUCCESS;
			case 409:
				return SubscriptionResponseEnum.SUBSCRIPTION_FAILED_CONFLICT;
			case 406:
				return SubscriptionResponseEnum.SUBSCRIPTION_FAILED_INVALID;
			default:
				return SubscriptionResponseEnum.SUBSCRIPTION_FAILED;
		}
    }

	public static SubscriptionResponseEnum registerSubscriptionVoucher(String voucher, String competitionId) throws IOException, RequestException {

		Gson objectMapper = ObjectMapperInstance.getObjectMapperInstance();

		int requestResponseCode = -1;
		try {
			// The voucher string is the raw request body; the competition id only shapes the
			// address.
			requestResponseCode = ConnectionHelper.doRequest(URLCreator.getSubscriptionProviderl(competitionId), "PUT", null, voucher);

        }catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}catch (RequestException e) {
            Log.e(TAG, e.getMessage(), e);
        	requestResponseCode = e.getResponseCode();
        }
        // Logs the final code, including -1 after an IOException.
        LogUtils.d(TAG, "Code of registerSubscriptionVoucher: " + requestResponseCode);
        
        switch (requestResponseCode) {
			case 200:
				return SubscriptionResponseEnum.SUBSCRIPTION_SUCCESS;
			case 409:
				return SubscriptionResponseEnum.SUBSCRIPTION_FAILED_CONFLICT;
			case 406:
				return SubscriptionResponseEnum.SUBSCRIPTION_FAILED_INVALID;
			default:
				return SubscriptionResponseEnum.SUBSCRIPTION_FAILED;
		}
    }

	public static SubscriptionResponseEnum registerSubscriptionFromOperator(String body, String competitionId) throws IOException, RequestException {

		int requestResponseCode = -1;
		try {
			// The body is sent exactly as given, with no serialization.
			requestResponseCode = ConnectionHelper.doRequest(URLCreator.getSubscriptionOperatorUrl(competitionId), "PUT", null, body);

        }catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}catch (RequestException e) {
            Log.e(TAG, e.getMessage(), e);
        	requestResponseCode = e.getResponseCode();
        }
		switch (requestResponseCode) {
			case 200:
				return SubscriptionResponseEnum.SUBSCRIPTION_SUCCESS;
			case 409:
				return SubscriptionResponseEnum.SUBSCRIPTION_FAILED_CONFLICT;
			case 406:
				return SubscriptionResponseEnum.SUBSCRIPTION_FAILED_INVALID;
			default:
				return SubscriptionResponseEnum.SUBSCRIPTION_FAILED;
		}
    }

	public static List<SubscriptionEntity> getUserSubscriptions(boolean activeOnly) throws IOException {
        return ConnectionHelper.getListObject(URLCreator.getListSubscriptions(activeOnly), SubscriptionEntity.class, "GET", null, null);
    }

	/**
	 * Asks only for active subscriptions and returns the first one in the order the server sent
	 * them, or null when the list is null or empty.
	 */
	public static SubscriptionEntity getUserSubscription() throws IOException {
		List<SubscriptionEntity> subscriptions = getUserSubscriptions(true);
		if (subscriptions != null && !subscriptions.isEmpty()) {
			return subscriptions.get(0);
		}
		return null;
	}
}
