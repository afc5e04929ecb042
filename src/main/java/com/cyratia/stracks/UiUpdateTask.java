/*
 * Carries one UI update to run on the UI thread, chosen by kind from the constructor used. Kind 0
 * shows an account info string. Kind 1 fills the config screen's account section from a name pair.
 * Kind 2 writes a geocoded address into its text view. Kind 3 appends a disabled, checked check
 * box to a checklist. target and payload are cast back to the types that constructor took, so kind
 * must match them.
 */
package com.cyratia.stracks;

import android.graphics.Color;
import android.location.Address;
import android.view.View;
import android.widget.CheckBox;

import java.text.SimpleDateFormat;

class UiUpdateTask implements Runnable {
	final Object target;
	final Object payload;
	/**
	 * Set only by the four constructors to 0 through 3; in run, every value above 2 goes to the
	 * check box branch.
	 */
	final int kind;
	
	public UiUpdateTask(AccountServerClient addressLookupHelper, String result) {
		kind = 0;
		this.target = addressLookupHelper;
		this.payload = result;
	}
	public UiUpdateTask(sTracksConfig.AccountQuery outer, String[] response) {
		kind = 1;
		target = outer;
		payload = response;
	}
	public UiUpdateTask(AddressLookupTask geocodeTask, Address address) {
		kind = 2;
		target = geocodeTask;
		payload = address;
	}
	public UiUpdateTask(sTracksDialog.CheckListTask checkListTask, String val) {
		kind = 3;
		target = checkListTask;
		payload = val;
	}
	
	public void run() {
		switch (kind)
		{
		case 0:
			((AccountServerClient) target).account.showInfo((String)payload);
		break;
		case 1:
			((sTracksConfig.AccountQuery) target).outer.accountManageButton.setEnabled(true);
			// An empty first entry counts as logged out. The action button becomes a green login
			// button, and the expiry and manage controls are hidden.
			if (((String[]) payload)[0].equals("")) {
				((sTracksConfig.AccountQuery) target).outer.accountStatusView.setText(
						((sTracksConfig.AccountQuery) target).outer.notLoggedInText);
				((sTracksConfig.AccountQuery) target).outer.accountNameView.setText("");
				((sTracksConfig.AccountQuery) target).outer.accountActionButton.setText(
						((sTracksConfig.AccountQuery) target).outer.loginTitle);
				((sTracksConfig.AccountQuery) target).outer.accountActionButton.setTextColor(Color.rgb(0x00, 0x80, 0x20));
				((sTracksConfig.AccountQuery) target).outer.accountExpiryView.setVisibility(View.INVISIBLE);
				((sTracksConfig.AccountQuery) target).outer.accountManageButton.setVisibility(View.GONE);
			} else {
				// accountExpiry is multiplied by 1000, so it is held in seconds; for example,
				// 1,000,000 becomes 1,000,000,000 ms.
				long dateMs = ((sTracksConfig.AccountQuery) target).outer.accountExpiry * 1000L;
				// Once the expiry time has passed, the expiry view keeps its earlier text;
				// otherwise it shows the date with the prefix "bis  ".
				if (System.currentTimeMillis() > dateMs) {
					((sTracksConfig.AccountQuery) target).outer.accountStatusView.setText((
							((sTracksConfig.AccountQuery) target).outer.loggedInAsText));
				}
				else
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
					((sTracksConfig.AccountQuery) target).outer.accountExpiryView.setText("bis  " + sdf.format(Long.valueOf(dateMs)));
				}
				((sTracksConfig.AccountQuery) target).outer.accountStatusView.setText(
						((sTracksConfig.AccountQuery) target).outer.loggedInAsText);
				((sTracksConfig.AccountQuery) target).outer.accountNameView.setText(((String[]) payload)[0] + " " + 
						((String[]) payload)[1]);
				((sTracksConfig.AccountQuery) target).outer.accountActionButton.setText(
						((sTracksConfig.AccountQuery) target).outer.logoutTitle);
				((sTracksConfig.AccountQuery) target).outer.accountActionButton.setTextColor(Color.rgb(0xa0, 0x00, 0x00));
				((sTracksConfig.AccountQuery) target).outer.accountExpiryView.setVisibility(View.VISIBLE);
				((sTracksConfig.AccountQuery) target).outer.accountManageButton.setVisibility(View.VISIBLE);
			}
			break;
	    case 2:
			// getMaxAddressLineIndex returns the last index, so n is the line count. When it
			// returns -1, n is 0 and the loop below sets an empty text.
			int n = ((Address)payload).getMaxAddressLineIndex() + 1;
			String result = "";
			// A single line is split at commas and each part is trimmed onto its own line; for
			// example, "A, B" becomes "A" and "B".
			if (n == 1) {
				String lines[] = ((Address)payload).getAddressLine(0).split(",");
				for (int i = 0; i < lines.length; i++) {
					if (i > 0) result += "\n";
					result += lines[i].trim();
				}
				((AddressLookupTask) target).addressView.setText(result);
			} else {
				// Several lines are joined with newlines exactly as the Address returns them,
				// without trimming.
				for (int i = 0; i < n; i++) {
					if (i > 0) result += "\n";
					result += ((Address)payload).getAddressLine(i);
				}
				((AddressLookupTask) target).addressView.setText(result);
			}
			break;
		default:
		{
			// The new box is checked and disabled, so it shows as ticked but cannot be toggled.
			CheckBox cb = ((sTracksDialog.CheckListTask) target).fragment.makeCheckBox();
			cb.setText(" " + (String)payload);
			cb.setTypeface(((sTracksDialog.CheckListTask) target).typeface);
			cb.setTextSize(17.0f);
			cb.setEnabled(false);
			cb.setChecked(true);
			((sTracksDialog.CheckListTask) target).container.addView(cb);
		}
		break;
		}
	}
}
