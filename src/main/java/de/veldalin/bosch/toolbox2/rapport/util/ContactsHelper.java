/*
 * Reads a device contact from the Android contacts provider and builds a Client from it. The data
 * used is the family and given name, one postal address, one e-mail and phone numbers keyed by
 * phone type. createNewClient drives the other lookups and returns null when the contact has no
 * name part. The loader-based lookups call loadInBackground directly, so they block the calling
 * thread until the query finishes. Each method closes its cursor before returning.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import androidx.loader.content.CursorLoader;
import android.util.Log;

import de.veldalin.bosch.toolbox2.rapport.database.model.Client;

import java.util.HashMap;
import java.util.Map;

public abstract class ContactsHelper {

	private static final String TAG = ContactsHelper.class.getSimpleName();

	/**
	 * Fax prefers the work fax over the home fax. The private phone prefers home, then mobile,
	 * then work; a contact with only mobile and work numbers gets the mobile one. Address and
	 * e-mail come from separate queries.
	 */
	public static Client createNewClient(Context pContext, String pContactId) {
		Client rvalue = null;

		String[] names = getContactNameAndPreName(pContext, pContactId);

		String lastname = names[0];
		String surname = names[1];

		// Returns null when both name parts are null, which includes a contact with no
		// structured-name row.
		if(lastname != null || surname != null) {
			String fax = null;
			String privatePhone = null;
			Map<Integer, String> phones = getContactPhones(pContext, pContactId);
			if (phones.containsKey(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK))
				fax = phones.get(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
			else if (phones.containsKey(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME))
				fax = phones.get(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME);

			if (phones.containsKey(ContactsContract.CommonDataKinds.Phone.TYPE_HOME))
				privatePhone = phones.get(ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
			else if (phones.containsKey(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE))
				privatePhone = phones.get(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			else if (phones.containsKey(ContactsContract.CommonDataKinds.Phone.TYPE_WORK))
				privatePhone = phones.get(ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

			rvalue = new Client(0, lastname, surname, null, null, null,
					getContactAddress(pContext, pContactId),
				privatePhone, getContactEmail(pContext, pContactId), fax);
		}

		return rvalue;
	}

	/**
	 * Returns a two-element array of family name then given name. Both stay null when no row
	 * matches, and only the first matching row is read. The MIMETYPE condition limits the Data
	 * rows to structured-name entries for this contact.
	 */
	public static String[] getContactNameAndPreName(Context pContext, String pContactId)
	{
		ContentResolver cr = pContext.getContentResolver();
		Cursor nameCur = cr.query(
				ContactsContract.Data.CONTENT_URI,
				new String[]{
						ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
						ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME},
				ContactsContract.Data.MIMETYPE + " =? AND " +
						ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " =?", new String[] {
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, pContactId},
				null);


		String[] rvalue = new String[2];
		if(nameCur.moveToFirst()) {
			String name = nameCur.getString(
					nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
			String familyName = nameCur.getString(
					nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));

			rvalue[0] = familyName;
			rvalue[1] = name;

		}

		nameCur.close();

		return rvalue;
	}

	/**
	 * Queries every column (null projection) of the contact's Data rows. It logs all columns of
	 * the first row, then returns its given, family and display name keyed by column name; the map
	 * is empty if no row exists.
	 */
	@Deprecated
	public static Map<String, String> getContactNames(Context pContext, String pContactId) {
		CursorLoader clNames = new CursorLoader(pContext);
		clNames.setProjection(null);
		clNames.setUri(ContactsContract.Data.CONTENT_URI);
		clNames.setSelection(ContactsContract.Data.CONTACT_ID + " = ?");
		clNames.setSelectionArgs(new String[] {pContactId});

		Cursor cNames = clNames.loadInBackground();

		HashMap<String, String> rvalue = new HashMap<String, String>();
		if(cNames.moveToFirst()) {
			String[] columns = new String[]{
					ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
					ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
					ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME
					};

			printAllColumns(cNames);

			for(String key : columns)
				rvalue.put(key, cNames.getString(cNames.getColumnIndex(key)));

		}

		cNames.close();

		return rvalue;
	}
	/**
	 * Looks up the display name in the Contacts table by _ID; null when no contact matches.
	 */
	@Deprecated
	public static String getContactName(Context pContext, String pContactId) {
		CursorLoader clName = new CursorLoader(pContext);
		clName.setProjection(new String[] {ContactsContract.Contacts.DISPLAY_NAME});
		clName.setUri(ContactsContract.Contacts.CONTENT_URI);
		clName.setSelection(ContactsContract.Contacts._ID + " = ?");
		clName.setSelectionArgs(new String[] {pContactId});

		Cursor cName = clName.loadInBackground();

		String rvalue = null;
		int nameIndex = cName.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		if(cName.moveToFirst())
			rvalue = cName.getString(nameIndex);

		cName.close();

		return rvalue;
	}

	/**
	 * The loop overwrites the result on each row, so the last e-mail wins: rows "a" then "b" give
	 * "b". With no rows, moveToNext leaves the cursor past the end, the loop is skipped and the
	 * result is null.
	 */
	public static String getContactEmail(Context pContext, String pContactId) {
		CursorLoader clEmail = new CursorLoader(pContext);
		clEmail.setProjection(new String[] {ContactsContract.CommonDataKinds.Email.DATA});
		clEmail.setUri(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
		clEmail.setSelection(ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?");
		clEmail.setSelectionArgs(new String[] {pContactId});

		Cursor cEmail = clEmail.loadInBackground();

		int emailIndex = cEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

		String rvalue = null;
		if(cEmail.moveToFirst())
			rvalue = cEmail.getString(emailIndex);

		cEmail.moveToNext();
		while (!cEmail.isAfterLast()) {
			rvalue = cEmail.getString(emailIndex);
			cEmail.moveToNext();
		}


		cEmail.close();

		return rvalue;
	}

	/**
	 * Same pattern as getContactEmail, on the structured-postal DATA column: the last address row
	 * wins, and null is returned when there are none.
	 */
	public static String getContactAddress(Context pContext, String pContactId) {
		CursorLoader clEmail = new CursorLoader(pContext);
		clEmail.setProjection(new String[] {ContactsContract.CommonDataKinds.StructuredPostal.DATA});
		clEmail.setUri(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI);
		clEmail.setSelection(ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?");
		clEmail.setSelectionArgs(new String[] {pContactId});

		Cursor cEmail = clEmail.loadInBackground();

		int emailIndex = cEmail.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA);

		String rvalue = null;
		if(cEmail.moveToFirst())
			rvalue = cEmail.getString(emailIndex);

		cEmail.moveToNext();
		while (!cEmail.isAfterLast()) {
			rvalue = cEmail.getString(emailIndex);
			cEmail.moveToNext();
		}


		cEmail.close();

		return rvalue;
	}


	/**
	 * Maps phone type to number. Several numbers of one type keep only the last row's number. An
	 * empty cursor reports isAfterLast as true, so the map comes back empty.
	 */
	public static Map<Integer, String> getContactPhones(Context pContext, String pContactId) {
		CursorLoader clPhone = new CursorLoader(pContext);
		clPhone.setProjection(null);
		clPhone.setUri(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		clPhone.setSelection(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?");
		clPhone.setSelectionArgs(new String[] {pContactId});

		Cursor cPhone = clPhone.loadInBackground();

		int phoneIndex = cPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
		int typeIndex = cPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

		Map<Integer, String> rvalue = new HashMap<Integer, String>();
		cPhone.moveToFirst();
		while (!cPhone.isAfterLast()) {
			rvalue.put(cPhone.getInt(typeIndex), cPhone.getString(phoneIndex));
			cPhone.moveToNext();
		}

		cPhone.close();

		return rvalue;

	}


	/**
	 * Logs the name and string value of every column in the cursor's current row at verbose level;
	 * the caller must position the cursor first.
	 */
	private static void printAllColumns(Cursor pCur)
	{
		for (String column : pCur.getColumnNames()) {
			int i = pCur.getColumnIndexOrThrow(column);
			Log.v(TAG, "Column: " + column + " == [" + pCur.getString(i) + "]");
		}
	}
}
