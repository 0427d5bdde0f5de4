/*
 * Lets the user pick two images through the system chooser, told apart by request code. Each
 * picked image is turned into a Base64 JPEG string and posted as a form field along with
 * individual_id, taken from the supplier_id extra. onActivityResult decodes the image and chooses
 * the endpoint and field name, and upload sends one image per request. The status view and a toast
 * then show the reply's message, or the raw reply when it is not JSON with a message. Each pick is
 * uploaded as soon as it returns, and nothing waits for both.
 */
package com.velvarix.android.abilectsp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.Utils.CheckConnection;
import com.velvarix.android.abilectsp.Utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads an individual's photo ID and address proof, each an image the supplier picks.
 */
public class SupIndDocs extends AppCompatActivity {
    /**
     * Request codes echoed back to onActivityResult; they must differ so that a result reaches the
     * right field.
     */
    static final int PICK_PHOTO_ID = 1, PICK_ADDRESS_PROOF = 2;
    Button photoId, addressProof;
    TextView status;
    String supp_id;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sup_ind_docs);

        photoId = (Button) findViewById(R.id.pick_photo_id);
        addressProof = (Button) findViewById(R.id.pick_address_proof);
        status = (TextView) findViewById(R.id.docs_status);
        supp_id = getIntent().getStringExtra("supplier_id");

        photoId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_PHOTO_ID);
            }
        });
        addressProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_ADDRESS_PROOF);
            }
        });
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The code passed here comes back as requestCode in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a content URI are ignored without a message.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream inputStream = getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for data it cannot decode; compress then throws, and the
            // catch below reports an unreadable image.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Whatever the source format, the image is re-encoded as JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
            // NO_WRAP keeps the Base64 text on one line, so no line breaks end up inside the form
            // value.
            String image = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            // The network is checked for each image; when offline the encoded image is dropped and
            // has to be picked again.
            if (!CheckConnection.haveNetworkConnection(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
            } else if (requestCode == PICK_PHOTO_ID) {
                upload(Constants.UPDATE_DOCS_IND, "individual_photoid", image);
            } else {
                upload(Constants.EMP_PHOTO, "individual_addressid", image);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SupIndDocs.this, "Could not read the image", Toast.LENGTH_SHORT).show();
        }
    }

    private void upload(String url, final String key, final String image) {
        loading = ProgressDialog.show(SupIndDocs.this, "Please wait...", "Uploading...", false, false);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Log.d("SupIndDocs", response);
                        try {
                            // The reply's message is used when the reply is JSON with that key;
                            // otherwise the raw text is shown, so the status view changes on every
                            // reply.
                            status.setText(new JSONObject(response).getString("message"));
                        } catch (Exception e) {
                            status.setText(response);
                        }
                        Toast.makeText(SupIndDocs.this, status.getText(), Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(SupIndDocs.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("individual_id", supp_id);
                // The key picks the document slot, for example individual_photoid for the photo
                // ID, and Volley URL-encodes the Base64 value with the rest of the form.
                params.put(key, image);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        RequestQueue requestQueue = SingletonVolley.getInstance(SupIndDocs.this).getRequestQueue();
        requestQueue.add(request);
    }
}
