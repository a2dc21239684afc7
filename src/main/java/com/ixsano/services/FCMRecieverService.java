/*
 * Receives Firebase Cloud Messaging messages, routes them to CloudMessageHandler and reports new
 * tokens to the server. Messages from the matching sender carry JSON under "message" and are
 * handled with source "GCM". All other messages carry JSON under "body" and are handled with
 * source "FCM". When there is no "body", the whole data map is turned into a notification and a
 * notification-center entry instead. Any exception during handling is passed to DebugHandler.
 */
package com.ixsano.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.presenter.CloudMessageHandler;
import com.ixsano.presenter.DebugHandler;

import java.util.Map;

public class FCMRecieverService  extends FirebaseMessagingService
{
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try{
            if(message != null)
            {
                message.getData();
                String from = message.getFrom();
                // The sender check ignores case. A null sender falls through to the FCM branch.
                if(from != null && from.equalsIgnoreCase("YOUR_GCM_SENDER_ID"))
                {
                    Map<String, String> dataMap = message.getData();
                    if(dataMap != null && dataMap.containsKey("message"))
                    {
                        String jsonMessage = dataMap.get("message");

                        Gson gson = new Gson();
                        // Gson parses the payload into a GcmNotification. The raw JSON string is
                        // also passed on, so the handler receives both forms.
                        GcmNotification cloudMessage = gson.fromJson(jsonMessage, GcmNotification.class);

                        CloudMessageHandler cloudMessageHandler = new CloudMessageHandler("GCM", getApplicationContext());
                        cloudMessageHandler.handleMessage(cloudMessage, jsonMessage);
                    }
                }
                else
                {
                    Map<String, String> dataMap = message.getData();
                    if(dataMap != null && dataMap.containsKey("body"))
                    {
                        String jsonMessage = dataMap.get("body");

                        Gson gson = new Gson();
                        GcmNotification cloudMessage = gson.fromJson(jsonMessage, GcmNotification.class);

                        CloudMessageHandler cloudMessageHandler = new CloudMessageHandler("FCM", getApplicationContext());
                        cloudMessageHandler.handleMessage(cloudMessage, jsonMessage);
                    }
                    else if(dataMap != null)
                    {
                        CloudMessageHandler cloudMessageHandler = new CloudMessageHandler("FCM", getApplicationContext());
                        cloudMessageHandler.createFirebaseNotification(dataMap, true);
                        cloudMessageHandler.handleTopicNotificationsForCenter(dataMap);
                    }
                }
            }
        }
        catch (Exception e){
            DebugHandler.ReportException(getApplicationContext(), e);
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token argument itself is not passed on; the handler is given only the application
        // context.
        CloudMessageHandler.SendFCMIdToServer(getApplicationContext());

    }
}
