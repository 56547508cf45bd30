/*
 * Calls the account, address and order endpoints of a remote service. Each public method builds a
 * POST request from its arguments, attaches a response listener and an error listener that report
 * to the given ResultCallback, and adds it to the shared Volley queue, so results arrive later on
 * the callback. The access token is read from the private "CommonPrefs" file at call time. Most
 * token-based calls answer false at once when it is empty, while submitOrder, getOrders, getOrder
 * and cancelOrder send whatever is stored. Listeners receive this instance, and saveAccessToken is
 * the only writer of the token key here.
 */
package in.renrilin.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.VolleySingleton;

public class UserApi {
	
	/**
	 * Used for every preferences lookup, the database helper and the Volley queue.
	 */
	Context context;
	public UserApi(Context context) {
		this.context = context;
	}
	
	/**
	 * Posts the phone number. The policy allows a 20-second timeout and zero retries, so a slow
	 * reply fails once instead of the request being sent again.
	 */
	public void sendSms(String phone, ResultCallback callback) {
        String url = "https://shop.example/api8/sendSms";
        StringRequest stringRequest = new DeviceInfoRequest(this, Request.Method.POST,
                url,
                new SuccessResponseListener(this, callback),
                new SmsErrorListener(this, callback),
                phone);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	public void verifyCode(String phone, String code, ResultCallback callback) {
        SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    	String url = "https://shop.example/api8/verifyCode";
        // The listener gets the CommonPrefs handle along with the callback, so it works on the
        // same file the token checks read.
        StringRequest stringRequest = new OtpVerifyRequest(Request.Method.POST,
                url,
                new VerifiedResponseListener(this, pref, callback),
                new AccountErrorListener(this, callback),
                phone, code);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	public void validateToken(ResultCallback callback) {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		String accesstoken = pref.getString("AccessToken", "");
		// matches("") is a full-string regex match, true only for an empty token, so the call
		// answers false with an empty message before any network use.
		if (accesstoken.matches("")) {
			callback.onResult(false, "");
			return;
		}
	    	String url = "https://shop.example/api8/valid";

	        StringRequest stringRequest = new TokenRequest(this, Request.Method.POST,
	                url,
	                new GenericResponseListener(this, callback),
	                new AccountErrorListener(this, callback),
	                accesstoken);
	        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	/**
	 * Returns true as soon as the request is queued; the real outcome reaches only the callback.
	 */
	public boolean signUp(String name, String email, String phone, ResultCallback callback) {
    	String url = "https://shop.example/api8/signup";
        	StringRequest stringRequest = new SignupRequest(this, Request.Method.POST,
                url,
                new SignupResponseListener(this, callback),
                new AccountErrorListener(this, callback),
                name, email, phone);
        	
        	VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
		return true;
	}
	
	public boolean login(String email, String password, ResultCallback callback) {
    	String url = "https://shop.example/api8/login";
    	StringRequest stringRequest = new LoginRequest(this, Request.Method.POST,
    			url,
    			new LoginResponseListener(this, callback),
    			new LoginErrorListener(this, callback),
                email, password);
        // Response caching is off for this request. As with signUp, the true return only means the
        // request was queued.
        stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
		return true;
	}
	
	/**
	 * Clears the token and saved profile keys in one commit, then deletes every local address row
	 * with a positive id; the server is not contacted.
	 */
	public void logout() {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("AccessToken");
		editor.remove("User.name");
		editor.remove("User.email");
		editor.remove("User.phone");
		editor.remove("User.inviteCode");
		editor.remove("User.inviteDiscountLeft");
		editor.commit();
		SQLiteDatabase db = RenriLinDbHelper.getInstance(context).getWritableDatabase();
		db.delete("address", "id > ?", new String[]{"0"});
	}
	
	public boolean forgotPassword(String email, ResultCallback callback) {
    	String url = "https://shop.example/api8/forgot_password";
        	StringRequest stringRequest = new EmailRequest(this, Request.Method.POST,
                url,
                new GenericResponseListener(this, callback),
                new ForgotPasswordErrorListener(this, callback),
                email);
        stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
		return true;
	}
	
	public void getUserData(ResultCallback callback) {
	    	SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
	    	String accesstoken = pref.getString("AccessToken", "");
	    	if (accesstoken.matches("")) {
	    		callback.onResult(false, "");
	    		return;
	    	}
	    	String url = "https://shop.example/api8/getUserData";
	        StringRequest stringRequest = new TokenRequest(this, Request.Method.POST,
	                url,
	                new UserProfileResponseListener(this, callback),
	                new UserDataErrorListener(this, callback),
	                accesstoken);
	        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	/**
	 * Writes the key every call here reads, in the same file. commit is synchronous, so a request
	 * built right after sees the new token.
	 */
	void saveAccessToken(String accesstoken) {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("AccessToken", accesstoken);
		editor.commit();
	}
	
	/**
	 * Name and invite code go in one request with the token; an empty token answers false without
	 * queueing.
	 */
	public void updateUserData(String name, String inviteCode, ResultCallback callback) {
    	SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    	String accesstoken = pref.getString("AccessToken", "");
    	if (accesstoken.matches("")) {
    		callback.onResult(false, "");
    		return;
    	}
    	String url = "https://shop.example/api8/updateUserData";
    	StringRequest stringRequest = new ProfileUpdateRequest(this, Request.Method.POST,
    			url,
    			new ContinueResponseListener(this, callback),
    			new UpdateUserDataErrorListener(this, callback),
    			accesstoken, name, inviteCode);
    	stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	public void getUserAddresses(ResultCallback callback) {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    	String accesstoken = pref.getString("AccessToken", "");
    	if (accesstoken.matches("")) {
    		callback.onResult(false, "");
    		return;
    	}
    	String url = "https://shop.example/api8/getUserAddresses";
    	StringRequest stringRequest = new TokenOnlyRequest(this, Request.Method.POST,
    			url,
    			new AddressSyncListener(this, callback),
    			new AddressesErrorListener(this, callback),
    			accesstoken);
    	stringRequest.setShouldCache(false);
    	VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	/**
	 * There is no callback. With no token it returns silently, and the reply and any error go to
	 * no-op listeners, so the caller never learns whether the server deleted the address.
	 */
	public void deleteUserAddress(int id) {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    	String accesstoken = pref.getString("AccessToken", "");
    	if (accesstoken.matches("")) {
    		return;
    	}
    	String url = "https://shop.example/api8/deleteUserAddress";
    	StringRequest stringRequest = new TokenIdRequest(this, Request.Method.POST,
    			url,
    			new NoOpResponseListener(this),
    			new NoOpErrorListener(this),
    			accesstoken,
    			id);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	public void updateUserAddress(Address a, ResultCallback callback) {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    	String accesstoken = pref.getString("AccessToken", "");
    	if (accesstoken.matches("")) {
    		callback.onResult(false, "");
    		return;
    	}
    	String url = "https://shop.example/api8/updateUserAddress";
    	StringRequest stringRequest = new AddressUpdateRequest(Request.Method.POST,
    			url,
    			new GenericResponseListener(this, callback),
    			new AccountErrorListener(this, callback),
    			accesstoken,
    			a);
    	stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	public void addUserAddress(Address a, ResultCallback callback) {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    	String accesstoken = pref.getString("AccessToken", "");
    	if (accesstoken.matches("")) {
    		callback.onResult(false, "");
    		return;
    	}
    	String url = "https://shop.example/api8/addUserAddress";
    	// Uses the same request type as updateUserAddress; IdResponseListener receives the reply
    	// of the add.
    	StringRequest stringRequest = new AddressUpdateRequest(Request.Method.POST,
    			url,
    			new IdResponseListener(this, callback),
    			new AccountErrorListener(this, callback),
    			accesstoken,
    			a);
    	stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	/**
	 * Sends the verified phone, the token and the order text even when either stored value is
	 * empty. Like sendSms, it waits up to 20 seconds and never retries, so Volley does not resend
	 * the order after a timeout.
	 */
	public void submitOrder(String order, ResultCallback callback) {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		String accesstoken = pref.getString("AccessToken", "");
		String phone = pref.getString("User.verified_phone", "");
	    String url = "https://shop.example/api8/submit_order";
	    StringRequest stringRequest = new OrderSubmitRequest(Request.Method.POST,
	    		url,
	            new IdResponseListener(this, callback),
	            new AccountErrorListener(this, callback),
	            phone, accesstoken, order);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
          		0,
          		DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	
	/**
	 * No token check is made here; RawResponseListener passes the reply to the callback.
	 */
	public void getOrders(ResultCallback callback) {

		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		String accesstoken = pref.getString("AccessToken", "");
	    String url = "https://shop.example/api8/get_orders";
	    StringRequest stringRequest = new TokenRequest(this, Request.Method.POST,
	    		url,
	    		new RawResponseListener(this, callback),
	            new AccountErrorListener(this, callback),
	            accesstoken);
	    VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
		
	}
	public void getOrder(String orderid, ResultCallback callback) {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);	
		String accesstoken = pref.getString("AccessToken", "");
	    String url = "https://shop.example/api8/get_order";
        StringRequest stringRequest = new UserLookupRequest(Request.Method.POST,
                url,
                new RawResponseListener(this, callback),
                new AccountErrorListener(this, callback),
                orderid, accesstoken);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	}
	/**
	 * Builds the same request type as getOrder from the order id and token; only the endpoint
	 * differs.
	 */
	public void cancelOrder(String orderid, ResultCallback callback) {
		SharedPreferences pref = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);	
		String accesstoken = pref.getString("AccessToken", "");
	    String url = "https://shop.example/api8/cancel_order";
       StringRequest stringRequest = new UserLookupRequest(Request.Method.POST,
               url,
               new RawResponseListener(this, callback),
               new AccountErrorListener(this, callback),
               orderid, accesstoken);
       VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
	
	}
	
	
}
