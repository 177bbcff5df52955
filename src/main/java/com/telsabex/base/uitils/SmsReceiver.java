/*
 * Joins the bodies of all PDUs in an SMS broadcast into one text and reports the first standalone
 * run of exactly six digits. The listener is static, so the one set last serves every receiver
 * instance.
 */
package com.telsabex.base.uitils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Passes the 6-digit verification code of an incoming SMS to the listener last set. */
public class SmsReceiver extends BroadcastReceiver {

	/**
	 * The lookarounds stop longer digit runs from matching: 1234567 yields nothing, while "code
	 * 654321." yields 654321.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
	/**
	 * Static, so a listener set on one instance also serves a fresh instance that the system
	 * creates for a later broadcast.
	 */
	private static MessageListener listener;

	public interface MessageListener {
		void OnReceived(String message);
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		listener = messageListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Ignores other actions, broadcasts without extras, and any time when no listener is set.
		if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()) || extras == null
				|| listener == null) {
			return;
		}
		Object[] pdus = (Object[]) extras.get("pdus");
		String format = extras.getString("format");
		StringBuilder body = new StringBuilder();
		for (int i = 0; pdus != null && i < pdus.length; i++) {
			// The format-aware parser is used from API 23 when the broadcast carries a format;
			// otherwise the single-argument form is used.
			SmsMessage sms = format != null && Build.VERSION.SDK_INT >= 23
					? SmsMessage.createFromPdu((byte[]) pdus[i], format)
					: SmsMessage.createFromPdu((byte[]) pdus[i]);
			if (sms != null) {
				// A long message arrives split across several PDUs, so joining the bodies first
				// keeps a code that straddles two parts whole.
				body.append(sms.getMessageBody());
			}
		}
		Matcher m = CODE.matcher(body);
		if (m.find()) {
			listener.OnReceived(m.group());
		}
	}
}
