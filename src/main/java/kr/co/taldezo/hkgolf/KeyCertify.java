/*
 * Runs a certification screen that loads a course list from a server into a spinner, then checks
 * either a typed 10-character key or the device phone number plus a chosen course with the server.
 * It ends with a "Result" extra of "Success" or "Fail". Work cycles between threads: ReadStart
 * shows a wait dialog and posts "run" to the main-thread Handler, RunThreadData fetches through
 * DbConnection on a worker and copies the rows, then UpdateData sends "CompleteData" or
 * "ErrorData" back. iNextNo, set before each ReadStart, picks both what the worker fetches (1
 * courses, 2 key check) and how the handler uses the result.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.taldezo.hkgolf.util.DbConnection;
import kr.co.taldezo.hkgolf.util.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KeyCertify extends Activity {
    private EditText etTel, etKey;
    private RadioButton rdKey, rdTel;
    private String strTitle = "HKGolf", strTelno;
    private TextView tvDesc1, tvDesc2;
    private DbConnection dbCon;
    private Dialog my_dialog = null;
    private Handler hHandler;
    private Spinner spGolfCourse;
    /**
     * Selects the current request: 1 loads the course list, 2 runs the key check; it is written on
     * the main thread and read on both threads.
     */
    private int iNextNo;
    /**
     * Static, so both lists are shared by every instance; arrCourseList keeps the same order as
     * the spinner entries, so a spinner position indexes it directly.
     */
    private static List<ListItem> arrCourseList = new ArrayList<ListItem>();
    private static List<ListItem> arrResultList = new ArrayList<ListItem>();

    /**
     * Holds up to five columns of one server row, in the order of the field array passed to
     * SendData; the code reads course column 1 as the name and result columns 2 and 3 as outcome
     * and message.
     */
    class ListItem {
        String strValue[];

        ListItem() {
            strValue = new String[5];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_certify);

        // dbCon and the Handler must exist before onResume, because ReadStart posts to hHandler
        // and the worker reads dbCon.
        dbCon = new DbConnection(this);
        WaitCloseReg();
        SetControl();
    }

    @Override
     protected void onResume() {
         super.onResume();
         // Reset on every resume so the course list and spinner are rebuilt each time the screen
         // comes back.
         iNextNo = 1;
         ReadStart();
         Util.PrintLogInfo(strTitle, "Service onResume() ");
     }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes Back, so the screen can only close through this dialog
                // or a successful check.
                AlertDialogUserInfo("인증되지 않았습니다. 종료하시겠습니까?");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void AlertDialogUserInfo(String strMsg) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage(strMsg);
        ab.setPositiveButton("종료합니다", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Failure is still sent as RESULT_OK; the caller tells the outcome apart only by
                // the "Result" extra.
                Intent intent = new Intent();
                intent.putExtra("Result", "Fail");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ab.setNegativeButton("아니요", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        ab.setTitle("알림");
        ab.show();
    }

    private void SetControl() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Read once here; KeyCheck sends this value as telno in both modes, so edits made in etTel
        // are not sent.
        strTelno = tm.getLine1Number();

        tvDesc1 = (TextView) findViewById(R.id.tvDesc1);
        // Tapping this text has the same effect as tapping rdKey: key mode, with the phone and
        // course fields hidden.
        tvDesc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdKey.setChecked(true);
                tvDesc1.setVisibility(View.INVISIBLE);
                etTel.setVisibility(View.INVISIBLE);
                tvDesc2.setVisibility(View.INVISIBLE);
                spGolfCourse.setVisibility(View.INVISIBLE);
                etKey.setVisibility(View.VISIBLE);
            }
        });

        tvDesc2 = (TextView) findViewById(R.id.tvDesc2);
        tvDesc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdTel.setChecked(true);
                etKey.setVisibility(View.INVISIBLE);
                tvDesc1.setVisibility(View.VISIBLE);
                etTel.setVisibility(View.VISIBLE);
                tvDesc2.setVisibility(View.VISIBLE);
                spGolfCourse.setVisibility(View.VISIBLE);
            }
        });

        etKey = (EditText) findViewById(R.id.etKey);
        etKey.setPrivateImeOptions("defaultInputmode=english;");
        etTel = (EditText) findViewById(R.id.etTel);
        etTel.setText(strTelno);

        ImageView imgConfirm = (ImageView) findViewById(R.id.imgConfirm);
        imgConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only key mode is validated; in phone mode the request starts at once. A key such
                // as "AB12" (length 4) shows an alert and sends nothing.
                if(rdKey.isChecked()) {
                    String strKey = etKey.getText().toString();

                    if(strKey == null || "".equals(strKey)) {
                        Util.AlertDialogCommit(KeyCertify.this, "알림", "인증키를 입력하세요.");
                        rdKey.requestFocus();
                        return;
                    } else if(strKey.length() != 10) {
                        Util.AlertDialogCommit(KeyCertify.this, "알림", "인증키는 10자리 입니다.");
                        rdKey.requestFocus();
                        return;
                    }
                }

                // Set before ReadStart so the worker calls KeyCheck and the handler then calls
                // KeyCheckResult.
                iNextNo = 2;
                ReadStart();
            }
        });

        rdKey = (RadioButton) findViewById(R.id.rdKey);
        rdKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDesc1.setVisibility(View.INVISIBLE);
                etTel.setVisibility(View.INVISIBLE);
                tvDesc2.setVisibility(View.INVISIBLE);
                spGolfCourse.setVisibility(View.INVISIBLE);
                etKey.setVisibility(View.VISIBLE);
            }
        });

        rdTel = (RadioButton) findViewById(R.id.rdTel);
        rdTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etKey.setVisibility(View.INVISIBLE);
                tvDesc1.setVisibility(View.VISIBLE);
                etTel.setVisibility(View.VISIBLE);
                tvDesc2.setVisibility(View.VISIBLE);
                spGolfCourse.setVisibility(View.VISIBLE);
            }
        });

        // setChecked does not call the OnClickListener, so the first field visibility comes from
        // the layout, not from the rdKey handler.
        rdKey.setChecked(true);
    }

    /**
     * Called on the main thread after a course load completes; spGolfCourse is first assigned
     * here, so it stays unset until the first load finishes.
     */
    public void SetGolfCourse() {
        spGolfCourse = (Spinner) findViewById(R.id.spGolfCourse);

        List<String> listStatus = new ArrayList<String>();
        for (int kk = 0; kk < arrCourseList.size(); kk++) {
            listStatus.add(arrCourseList.get(kk).strValue[1]);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner, listStatus);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The listener only logs; KeyCheck reads the selected position directly when it runs.
        spGolfCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                Util .PrintLogInfo(strTitle, "onItemSelected postion=" + String.valueOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spGolfCourse.setAdapter(adapter);
    }

    /**
     * Only the first result row is used: column 2 equal to exactly "Success" leads to the success
     * dialog, and any other value, null included, leads to the failure dialog. Column 3 is shown
     * as the message either way.
     */
    public void KeyCheckResult() {
        if ("Success".equals(arrResultList.get(0).strValue[2])) {
            AlertDialogSuccess(arrResultList.get(0).strValue[3]);
        } else {
            AlertDialogFail(arrResultList.get(0).strValue[3]);
        }
    }

    /**
     * Not cancelable, so the button is the only way out; it returns "Success" and closes the
     * screen.
     */
    private void AlertDialogSuccess(String strMsg) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage(strMsg);
        ab.setCancelable(false);
        ab.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent();
                intent.putExtra("Result", "Success");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ab.setTitle("알림");
        ab.show();
    }

    /**
     * The screen stays open, so the user can change the input and confirm again.
     */
    private void AlertDialogFail(String strMsg) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage(strMsg);
        ab.setCancelable(false);
        ab.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        ab.setTitle("알림");
        ab.show();
    }

    private void WaitCloseReg() {
        // Created in onCreate on the main thread, so every message, including results sent by the
        // worker, is handled on the UI thread; each branch is chosen by the string in msg.obj.
        hHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Util.PrintLogInfo(strTitle, "handleMessage " + msg.obj);
                // "run" starts the worker from the main thread, after ReadStart has already shown
                // the wait dialog.
                if ("run".equals(msg.obj)) {
                    RunThreadData();
                } else if ("CompleteData".equals(msg.obj)) {
                    if (my_dialog != null)
                        my_dialog.dismiss();

                    // iNextNo still holds the value set before ReadStart, so the result reaches
                    // the matching handler.
                    if(iNextNo == 1)
                        SetGolfCourse();
                    else if(iNextNo ==2)
                        KeyCheckResult();
                } else if ("ErrorData".equals(msg.obj)) {
                    if (my_dialog != null)
                        my_dialog.dismiss();

                    // Shows the error text that dbCon recorded for the failed request.
                    Util.AlertDialogCommit(KeyCertify.this, "알림", dbCon.strErrorMsg);
                }
            }
        };
    }

    private void ReadStart() {
        // A new wait dialog is created on every call and replaces the reference the handler later
        // dismisses.
        my_dialog = new MyWaitDialog(this);
        my_dialog.show();

        Message msg = Message.obtain();
        msg.obj = "run";
        hHandler.sendMessage(msg);
    }

    /**
     * Posted by the worker, so this runs on the main thread; it reads bError again and sends the
     * outcome message 100 ms later.
     */
    private Runnable UpdateData = new Runnable() {
        public void run() {
            Message msg = Message.obtain();

            if (!dbCon.bError) {
                msg.obj = "CompleteData";
                hHandler.sendMessageDelayed(msg, 100);
            } else {
                msg.obj = "ErrorData";
                hHandler.sendMessageDelayed(msg, 100);
            }
        }
    };

    public void RunThreadData() {
        Thread threadReadData = new Thread() {
            public void run() {
                // If an exception is thrown, it is only logged and UpdateData is not posted, so no
                // CompleteData or ErrorData message follows.
                try {
                    if(iNextNo == 1) {
                        ReadData();
                        if (!dbCon.bError) {
                            // Cleared only on success, so after an error the earlier course list
                            // is kept.
                            arrCourseList.clear();

                            for (int kk = 0; kk < dbCon.arrList.size(); kk++) {
                                ListItem item = new ListItem();
                                // Copies each non-null column into a fresh ListItem instead of
                                // keeping dbCon's row objects; null columns stay null.
                                for (int jj = 0; jj < dbCon.arrList.get(kk).strValue.length; jj++) {
                                    if (dbCon.arrList.get(kk).strValue[jj] != null) {
                                        item.strValue[jj] = dbCon.arrList.get(kk).strValue[jj];
                                    }
                                }

                                arrCourseList.add(item);
                            }
                        }
                    } else if(iNextNo == 2) {
                        KeyCheck();
                        if (!dbCon.bError) {
                            arrResultList.clear();

                            for (int kk = 0; kk < dbCon.arrList.size(); kk++) {
                                ListItem item = new ListItem();
                                for (int jj = 0; jj < dbCon.arrList.get(kk).strValue.length; jj++) {
                                    if (dbCon.arrList.get(kk).strValue[jj] != null) {
                                        item.strValue[jj] = dbCon.arrList.get(kk).strValue[jj];
                                    }
                                }

                                arrResultList.add(item);
                            }
                        }
                    }

                    // Hands control back to the main thread only after the static list has been
                    // filled.
                    hHandler.post(UpdateData);
                } catch (Exception e) {
                    Util.PrintLogInfo(strTitle, e.getMessage());
                }

                Util.PrintLogInfo(strTitle, "RunThreadData run finsh");
            }
        };

        threadReadData.start();
        Util.PrintLogInfo(strTitle, "threadReadData.start");
    }

    public void ReadData() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
        // The password is sent as the digest from Util.getMd5, not as plain text.
        parameters.add(new BasicNameValuePair("passwd", Util.getMd5("YOUR_PASSWORD")));

        String strUrl = "http://www.service.example/App/ReadCourse.php";
        // Field order sets the column indexes: gc_srno becomes column 0 and gc_name column 1.
        String strField[] = {"gc_srno", "gc_name"};
        Util.PrintLogInfo(strTitle, "strUrl : " + strUrl);

        // SendData runs on the worker thread and finishes before the caller checks dbCon.bError
        // and reads dbCon.arrList.
        dbCon.SendData(strUrl, strField, "list", parameters);
    }

    public void KeyCheck() {
        // Used as an index into arrCourseList, which has the spinner's order: picking the second
        // entry gives iPos 1 and sends arrCourseList.get(1).strValue[0].
        int iPos = spGolfCourse.getSelectedItemPosition();
        String strKey = etKey.getText().toString();
        // The key is sent in upper case, so "ab12cd34ef" is sent as "AB12CD34EF".
        strKey =  strKey.toUpperCase();

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
        parameters.add(new BasicNameValuePair("passwd", Util.getMd5("YOUR_PASSWORD")));

        // certype 1 sends the key and the phone number; certype 2 sends the phone number and the
        // serial of the selected course.
        if(rdKey.isChecked()) {
            parameters.add(new BasicNameValuePair("certype", "1"));
            parameters.add(new BasicNameValuePair("keyno", strKey));
            parameters.add(new BasicNameValuePair("telno", strTelno));
            Util.PrintLogInfo(strTitle, "rdKey.isSelected");
        } else {
            parameters.add(new BasicNameValuePair("certype", "2"));
            parameters.add(new BasicNameValuePair("telno", strTelno));
            parameters.add(new BasicNameValuePair("gc_srno", arrCourseList.get(iPos).strValue[0]));
            Util.PrintLogInfo(strTitle, "rdTelno.isSelected");
        }

        String strUrl = "http://www.service.example/App/KeyCertify.php";
        // Four columns map to indexes 0 to 3; KeyCheckResult reads index 2 as the outcome and
        // index 3 as the message.
        String strField[] = {"gc_keyno", "gc_telno", "gc_result", "gc_message"};
        Util.PrintLogInfo(strTitle, "strUrl : " + strUrl);
        // The certification key is masked so it does not end up in the log
        Util.PrintLogInfo(strTitle, String.format("parameters: %s %s %s %s", "****", strTelno, arrCourseList.get(iPos).strValue[0], arrCourseList.get(iPos).strValue[1]));

        // Same synchronous call as in ReadData; RunThreadData reads the result rows after it
        // returns.
        dbCon.SendData(strUrl, strField, "list", parameters);
    }
}
