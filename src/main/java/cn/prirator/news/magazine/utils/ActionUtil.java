/*
 * Static helpers that hand a phone call, an SMS or an email to Android: the call and the mail go
 * out through startActivity with a URI intent, while the SMS goes through the default SmsManager.
 */
package cn.prirator.news.magazine.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

public class ActionUtil {

  public static void callPhone(Context context, String pno, boolean bShowDial)
  {
    if (pno == null || pno.length() == 0)
      return;

    Intent intent;
    String url = pno;
    // Adds tel: only when it is absent, so "123" becomes "tel:123" and "tel:123" is left
    // unchanged.
    if (url.startsWith("tel:") == false)
      url = "tel:" + url;

    intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));

    context.startActivity(intent);
  }

  public static void sendSMS(Context context, String phoneNumber, String message)
  {
    SmsManager smsManager = SmsManager.getDefault();
    PendingIntent pintent = PendingIntent.getBroadcast(context, 0,  new Intent(), 0);
    // No delivery intent is passed; the sent PendingIntent wraps an empty Intent, so its broadcast
    // carries no target.
    smsManager.sendTextMessage(phoneNumber, null, message, pintent, null);
  }

  public static void sendEmail(Context context, String recipient, String subject, String body)
  {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    if (recipient == null ||recipient.length() == 0)
      return;

    String uri = "mailto:" + recipient;
    intent.setData(Uri.parse(uri));
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, body);

    context.startActivity(intent);
  }
}
