/*
 * Keeps a list of remembered login accounts in a local file and mirrors the most recent login into
 * shared preferences under the xinxin_account, xinxin_password and xinxin_issave keys. The file
 * holds a JSON array of one-key objects, each mapping a username to its password, or to an empty
 * string when the password is not kept. saveAccount writes both stores and moves the user to the
 * end of the file list, so the last entry is the newest. removeAccount and hasAccount read the
 * file through readFile and parseAccounts, and getDefaultLoginInfo prefers the preference values
 * before falling back to the file.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.model.LoginInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStore {
    /**
     * Set once in the static block and used by every read and write, so the storage policy in
     * force when the class first loads decides the location for the rest of the process.
     */
    private static File accountFile;
    private static File accountDir;

    static {
        // The files-dir branch needs the SDK context to be set before this class is first touched;
        // otherwise both paths come from Constants.
        if(com.zennolio.gamesdk.utils.permissions.StoragePolicy.useFilesDir()) {
            accountDir = XXSDKContext.getContext().getFilesDir();
            accountFile = new File(accountDir + File.separator + "logininfo.ini");
        }else{
            accountDir = new File(Constants.ACCOUNT_DIR_PATH);
            accountFile = new File(Constants.ACCOUNT_FILE_PATH);
        }
    }

    /**
     * 获取最新登录或者带保存的账号信息，如果有的话，否则返回默认为空的登录信息
     */
    public static LoginInfo getDefaultLoginInfo(Context context, List<LoginInfo> accountInfos) {

        // Starts empty so callers always get a non-null result, even when nothing is stored.
        LoginInfo info = new LoginInfo();
        String lastAccount = XxUtils.getStringKeyForValue(context, "xinxin_account");
        String lastPassword = XxUtils.getStringKeyForValue(context, "xinxin_password");
        boolean isSave = XxUtils.getStringKeyForBoolValue(context, "xinxin_issave");
        // The preference pair wins when both account and password are non-empty, and the password
        // is blanked unless xinxin_issave is true. Example: account "abc", password "123" and
        // issave false give U "abc" and P "".
        if (!TextUtils.isEmpty(lastAccount) && !TextUtils.isEmpty(lastPassword)) {
            info.setU(lastAccount);
            if (isSave) {
                info.setP(lastPassword);
            } else {
                info.setP("");
            }
        } else if (accountInfos != null && accountInfos.size() > 0) {
            // Falls back to the last list entry, which saveAccount keeps as the most recently
            // saved user; the list's own object is returned.
            info = accountInfos.get(accountInfos.size() - 1);
        }
        return info;
    }

    /**
     * Each entry becomes its own object {username: password}, so two users give
     * [{"a":"1"},{"b":""}]. Only U and P are written, and if put throws, the empty object is still
     * appended.
     */
    private static String toJson(List<LoginInfo> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject value = new JSONObject();
            try {
                value.put(list.get(i).getU(), list.get(i).getP());
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());


                e.printStackTrace();
            }
            jsonArray.put(value);
        }
        return jsonArray.toString();
    }

    /**
     * Reads the whole file, joining lines without separators, and parses it. A missing or
     * unreadable file is logged and yields an empty list, never null.
     */
    public static List<LoginInfo> loadAccounts() {
        // Only the directory is created here; the file itself appears on the first writeFile.
        if(!accountDir.exists()){
            accountDir.mkdirs();
        }
        String account_info = "";
        try {
            FileReader fileReader = new FileReader(accountFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuffer sb = new StringBuffer();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
            account_info = sb.toString();
            bufferedReader.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());
        }
        if (!TextUtils.isEmpty(account_info)) {
            return parseAccounts(account_info);
        } else {
            return new ArrayList<LoginInfo>();
        }
    }


    /**
     * Does nothing when username, password and the save flag all equal the stored preferences.
     * Otherwise it updates the preferences and rewrites the file with the earlier entry for this
     * username removed and the new entry appended last. username and password must be non-null,
     * because equals is called on them.
     */
    public static void saveAccount(Context context ,String username,String password,boolean is_save){
        //如果与上次存储的一致，则无需处理
        if(username.equals(XxUtils.getStringKeyForValue(context, "xinxin_account"))
                &&password.equals(XxUtils.getStringKeyForValue(context, "xinxin_password"))
                &&is_save==XxUtils.getStringKeyForBoolValue(context, "xinxin_issave")){
        }else{
            //更新最新登录账号到sharedpreferences
            XxUtils.setSharePreferences(context, "xinxin_account", username);
            XxUtils.setSharePreferences(context, "xinxin_password", password);
            XxUtils.setSharePreferences(context, "xinxin_issave", is_save);

            //更新文件储存
            String fileContent = AccountStore.readFile();
            // An empty or missing file starts a fresh list.
            List<LoginInfo> accoutList = null;
            if (!TextUtils.isEmpty(fileContent)) {
                accoutList = AccountStore.parseAccounts(fileContent);
            } else {
                accoutList = new ArrayList<LoginInfo>();
            }
            List<LoginInfo> tmpList = new ArrayList<LoginInfo>();
            LoginInfo infoOne = new LoginInfo();
            infoOne.setU(username);
            infoOne.setS(is_save);
            // With is_save false the password is stored as an empty string, so the entry keeps
            // only the username.
            if(is_save){
                infoOne.setP(password);
            }else{
                infoOne.setP("");
            }
            tmpList.add(infoOne);
            // Removes the existing entry for this username so that, after addAll, the user sits at
            // the end of the list.
            for (int i = 0; i < accoutList.size(); i++) {
                if (accoutList.get(i).getU().equals(username)) {
                    accoutList.remove(i);
                }
            }
            accoutList.addAll(tmpList);
            writeFile(AccountStore.toJson(accoutList));
        }
    }


    /**
     * Replaces the whole file with the given JSON, encoded in the platform default charset.
     * Failures are only logged and are not reported to the caller.
     */
    private static void writeFile(String accountsJsonString) {
        try {
            if(!accountDir.exists()){
                accountDir.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(accountFile);
            fileOutputStream.write(accountsJsonString.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Clears the preference account and password only when the removed user was the most recent
     * login, so getDefaultLoginInfo then falls back to the file list. xinxin_issave is left as it
     * was.
     */
    private static void clearSavedAccount(String username) {
        String lastAccount = XxUtils.getStringKeyForValue(XXSDKContext.getContext(), "xinxin_account");
        if (username.equals(lastAccount)) {
            XxUtils.setSharePreferences(XXSDKContext.getContext(), "xinxin_account", "");
            XxUtils.setSharePreferences(XXSDKContext.getContext(), "xinxin_password", "");
        }
    }

    /**
     * Reads the same way as loadAccounts but returns the raw text and does not create the
     * directory. Any failure gives an empty string.
     */
    private static String readFile() {
        String account_info = "";
        try {
            FileReader fileReader = new FileReader(accountFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuffer sb = new StringBuffer();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
            account_info = sb.toString();
            bufferedReader.close();
            return account_info;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return account_info;
    }

    /**
     * 从本地文件中删除指定账号，若为最近登录账号则同时清除保存的账号密码
     */
    public static void removeAccount(String username) {
        String fileContent = readFile();
        List<LoginInfo> accoutList = null;
        // With an empty or missing file there is nothing to remove, and the file is not rewritten.
        if (!TextUtils.isEmpty(fileContent)) {
            accoutList = parseAccounts(fileContent);
        } else {
            return;
        }
        // Only the first match is removed. The file is rewritten even when no entry matched.
        for (int i = 0; i < accoutList.size(); i++) {
            if (accoutList.get(i).getU().equals(username)) {
                LogUtil.i("for account : " + username);
                clearSavedAccount(username);
                accoutList.remove(i);
                break;
            }
        }
        AccountStore.writeFile(AccountStore.toJson(accoutList));
    }

    /**
     * Expects an array of objects, and every key of every object becomes one LoginInfo, so
     * {"a":"1","b":"2"} in a single element yields two entries. The save flag is not set from the
     * file. Malformed JSON stops parsing and returns the entries gathered so far.
     */
    private static List<LoginInfo>  parseAccounts(String accountsJson) {
        List<LoginInfo> accountList = new ArrayList<LoginInfo>();
        try {
            JSONArray jsonArray = new JSONArray(accountsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray value = null;
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                value = jsonObj.names();
                if (value != null) {
                    for (int j = 0; j < value.length(); j++) {
                        LoginInfo accountInfo = new LoginInfo();
                        String u = value.getString(j);
                        String p = jsonObj.getString(u);
                        accountInfo.setU(u);
                        accountInfo.setP(p);
                        accountList.add(accountInfo);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return accountList;
    }

    /**
     * Reads the file on each call and returns true on the first exact, case-sensitive username
     * match. An empty file gives false.
     */
    public static boolean hasAccount(String username) {
        String fileContent = readFile();
        List<LoginInfo> accoutList = null;
        if (!TextUtils.isEmpty(fileContent)) {
            accoutList = parseAccounts(fileContent);
        } else {
            return false;
        }
        for (int i = 0; i < accoutList.size(); i++) {
            if (accoutList.get(i).getU().equals(username)) {
                LogUtil.i("for account : " + username);
                return true;
            }
        }
        return false;
    }


}
