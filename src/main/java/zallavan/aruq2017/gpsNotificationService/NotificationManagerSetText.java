/*
 * Owns the foreground notification of JGPSLogerService: the constructor registers a low-importance
 * channel, and MakeNotificationMessage builds a notification that opens ActSelecterActivity when
 * tapped and broadcasts to NotificationDismissReceiver when dismissed. SetNotifyText reposts it
 * under the same ID with new text, or only stores the text while m_settimer_ing is set.
 */
package zallavan.aruq2017.gpsNotificationService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import zallavan.andaruq.ActSelecterActivity;
import zallavan.andaruq.R;

public class NotificationManagerSetText {
    static int m_Debug =0;
    Context m_context;
    /**
     * Text waiting to be shown while m_settimer_ing is set; it is reset to empty each time text is
     * posted directly.
     */
    String m_normal_disp_Message="";
    String m_normal_disp_MessageBakup="";
    boolean m_settimer_ing =false;
    int m_notifyID;

    public NotificationManagerSetText(Context contxt,int notifyID,String codename) {
        m_context = contxt;
        m_notifyID = notifyID;
        // Field initializers run before the constructor body, so the title becomes the default
        // text followed by codename; with "[ARUQ]" from JGPSLogerService, the bracketed name is
        // appended to the default title.
        m_title += codename;
        // Channel ID "1" must match the ID used by the builder in MakeNotificationMessage, or the
        // notification is posted to a channel that was never created.
        NotificationChannel channel = new NotificationChannel(m_channel,m_channel_name26,NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(""/* Description */);
        NotificationManager mNM = contxt.getSystemService(NotificationManager.class);
        mNM.createNotificationChannel(channel);
    }

    /**
     * While m_settimer_ing is set, the text is only parked, with null turned into ""; otherwise it
     * is posted at once and also kept as the backup copy. Errors are swallowed.
     */
    public void SetNotifyText(String strSetNotifyMessage){
        try {
            if( m_settimer_ing ){
                if( strSetNotifyMessage == null  ) strSetNotifyMessage ="";
                m_normal_disp_Message = strSetNotifyMessage;
                return;
            }
            m_normal_disp_Message = "";
            notify2(m_notifyID, strSetNotifyMessage);
            m_normal_disp_MessageBakup = strSetNotifyMessage;
        }catch( Throwable e ){
        }
    }


    String m_title="ARUQ観測中"; String m_channel_name26="ARUQ*ServiceChannnel"; String m_channel="1";

    /**
     * Reposting under the same ID replaces the notification currently shown, including the one
     * passed to startForeground.
     */
    protected void notify2(int id,String strMessage) {
        try {
            NotificationManagerCompat nm = NotificationManagerCompat.from(m_context);
            nm.notify(id, MakeNotificationMessage(strMessage));
        } catch (Throwable e) {
        }
    }

    @SuppressLint("WrongConstant")
    protected Notification MakeNotificationMessage(String transMessage) {
        Notification urt = null;
        try {
            Intent intent1 = new Intent(m_context, ActSelecterActivity.class);
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions; request
            // code 0 with FLAG_UPDATE_CURRENT on the delete intent reuses and refreshes a single
            // broadcast PendingIntent across rebuilds.
            final PendingIntent pendingIntent1 = PendingIntent.getActivity(m_context, 0, intent1 , PendingIntent.FLAG_IMMUTABLE);
            Intent deleteIntent = new Intent(m_context, NotificationDismissReceiver.class);
            deleteIntent.setAction(NotificationDismissReceiver.ACTION_NOTIFICATION_DELETED);
            PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(
                    m_context,
                    0,
                    deleteIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
            // NotificationBuilderにDelete Intentを設定
            Notification notification;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(m_context,m_channel)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(m_title)
                    .setContentText(transMessage)
                    .setContentIntent(pendingIntent1)
                    .setDeleteIntent(pendingDeleteIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW);
            notification = builder.build();
            urt= notification;
        } catch (Throwable e) {
            m_Debug ++;
        }
        // Returns null if building throws; the error only bumps m_Debug.
        return urt;
    }



}
