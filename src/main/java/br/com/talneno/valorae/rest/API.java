/*
 * Wraps the Retrofit endpoints in RxJava observables that subscribe on a new thread and deliver on
 * the Android main thread, and keeps a cookie-based server session alive. initializeRest builds
 * the HTTP client around an in-memory cookie manager, so cookies set by the login call are sent on
 * every later call. loginAndTouch posts credentials, checks the JSON status, saves username and
 * password in preferences, then calls touch and requires HTTP 200. Each data call also gets the
 * renew transformer, which on a malformed-JSON error logs in again with the saved credentials and
 * resubscribes once. logout calls two logout endpoints in order and then empties the cookie store.
 */
package br.com.talneno.valorae.rest;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.constants.LikeType;
import br.com.talneno.valorae.constants.NetworkConstants;
import br.com.talneno.valorae.exception.LoginFailedException;
import br.com.talneno.valorae.exception.RetrofitException;
import br.com.talneno.valorae.exception.RxErrorHandlingCallAdapterFactory;
import br.com.talneno.valorae.exception.RxIOException;
import br.com.talneno.valorae.exception.TouchFailedException;
import br.com.talneno.valorae.exception.TouchRenewException;
import br.com.talneno.valorae.model.Answer;
import br.com.talneno.valorae.model.FeedbackCreateModel;
import br.com.talneno.valorae.model.FeedbackFullModel;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.model.NotificationModel;
import br.com.talneno.valorae.model.StatusModel;
import br.com.talneno.valorae.model.UserModel;
import br.com.talneno.valorae.model.UserProfileModel;
import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.preferences.Preferences_;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Singleton scope means one instance, so every caller shares the same cookie manager and therefore
 * the same session.
 */
@EBean(scope = EBean.Scope.Singleton)
public class API {

    /**
     * Static and filled from a string resource; it must hold the URL before initializeRest runs,
     * because Retrofit.Builder.baseUrl rejects a missing or invalid URL.
     */
    @StringRes(R.string.api_url)
    static String BASE_URL;

    /**
     * Page size used by the getWorkerTotalList overload that takes no explicit size.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Null until initializeRest runs; every public method calls through it.
     */
    APIInterface mAPI;

    @Pref
    Preferences_ mPref;

    Gson mGson = new Gson();

    /**
     * Kept so clearCookies can empty the same store the client's cookie jar reads from.
     */
    private CookieManager mCookieManager;
    private UserModel mUserModel;

    API() {
    }

    /**
     * Runs after injection, so mPref is already set when the client is built.
     */
    @AfterInject
    void initializeRest() {
        CookieManager cookieManager = new CookieManager();
        mCookieManager = cookieManager;
        // ACCEPT_ALL stores every cookie the server sets, not only those whose domain matches the
        // originating host.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        JavaNetCookieJar javaNetCookieJar = new JavaNetCookieJar(cookieManager);

        // BASIC keeps request bodies (login credentials) out of the log
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .cookieJar(javaNetCookieJar)
                .build();

        // Retrofit asks call adapter factories in the order added, so the error-handling factory
        // gets the first chance to adapt each method; renewTokenOrThrowError tests for the
        // RetrofitException type it produces.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        mAPI = retrofit.create(APIInterface.class);
    }

    /**
     * One raw transformer shared by every call: each subscription starts on a fresh thread and its
     * results and errors are delivered on the main thread.
     */
    private final Observable.Transformer mSchedulersTransformer = new Observable.Transformer() {

        @Override
        @SuppressWarnings("unchecked")
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * The unchecked cast is sound because the transformer only changes threads, never the item
     * type.
     */
    private <T> Observable.Transformer<T, T> applySchedulersTransform() {
        return (Observable.Transformer<T, T>) mSchedulersTransformer;
    }

    // Retries the request once after logging in again when the session has expired; an error after
    // that reaches the caller
    private final Observable.Transformer mRenewSessionTransformer = new Observable.Transformer() {

        @Override
        @SuppressWarnings("unchecked")
        public Object call(Object observable) {
            // The counter is an int array so the lambda can change it, and it is created per
            // retryWhen subscription, so each subscriber gets its own single renewal. Trace: first
            // error, counter 0 becomes 1, renewal runs; when the renewal emits, the request is
            // resubscribed; a second error sees 1 and is passed on.
            return ((Observable) observable).retryWhen(o -> {
                int[] renewals = {0};
                // Even on the first error, anything other than an expired session goes straight to
                // the caller through renewTokenOrThrowError.
                return ((Observable) o).flatMap(t -> renewals[0]++ == 0
                        ? renewTokenOrThrowError((Throwable) t) : Observable.error((Throwable) t));
            });
        }
    };

    private <T> Observable.Transformer<T, T> applyRenewTokenTransform() {
        return (Observable.Transformer<T, T>) mRenewSessionTransformer;
    }

    // An expired session answers with a non-JSON page, which Gson reports as malformed JSON
    private boolean didTokenExpire(String message) {
        return message.contains("malformed JSON");
    }

    /**
     * Returns an observable that emits once after a successful re-login, which makes retryWhen
     * resubscribe; a failed login, touch or missing credentials ends the chain with that error
     * instead.
     */
    final Observable renewTokenOrThrowError(Throwable throwable) {
        if (throwable instanceof RetrofitException && didTokenExpire(throwable.getMessage())) {
            // The emitted value is ignored; only the fact that something is emitted triggers the
            // retry.
            return renewSession().flatMap(response -> Observable.just(null));
        } else {
            return Observable.error(throwable);
        }
    }

    /**
     * Fails with LoginFailedException when the HTTP call is unsuccessful or the body's status
     * differs from STATUS_SUCCESS. The session cookie itself was already stored by the cookie jar
     * during the login call; only username and password are saved here, and only after success.
     * Then the chain continues with touch. The body is read once here, since reading consumes it.
     */
    private Observable<Response<ResponseBody>> storeCookie(Response<ResponseBody> response, String username, String password) {
        try {
            if (!response.isSuccessful() || !NetworkConstants.STATUS_SUCCESS.equals(mGson.fromJson(response.body().string(), StatusModel.class).getStatus()))
                throw new LoginFailedException();
            mPref.username().put(username);
            mPref.password().put(password);
            return touch();
        } catch (IOException e) {
            // Wrapped in an unchecked exception because this runs inside a flatMap lambda that
            // cannot throw IOException; it reaches subscribers as an error.
            throw new RxIOException(e);
        }
    }

    /**
     * Any code other than exactly 200, including other 2xx codes, fails the chain with
     * TouchFailedException, since a throw inside doOnNext becomes the observable's error.
     */
    final void handleTouch(Response<ResponseBody> response) {
        if (response.code() != 200) {
            throw new TouchFailedException();
        }
    }

    /**
     * After this, requests carry no session cookie until the next login.
     */
    private void clearCookies() {
        mCookieManager.getCookieStore().removeAll();
    }

    /**
     * Reads the credentials saved by storeCookie; both read as "" if never saved, and then
     * TouchRenewException is thrown at once instead of attempting a login.
     */
    private Observable<Response<ResponseBody>> renewSession() {
        String username = mPref.username().get();
        String password = mPref.password().get();
        if (username.isEmpty() || password.isEmpty()) {
            throw new TouchRenewException();
        }
        UserModel userModel = new UserModel(username, password);
        return loginAndTouch(userModel);
    }

    private Observable<Response<ResponseBody>> touch() {
        // Sent through the same client, so it carries the cookies just set by login.
        return mAPI.touch().compose(applySchedulersTransform());
    }

    /**
     * Not composed with the renew transformer, so a failed login is never retried here. Callers
     * receive the touch response after both the login status check and the 200 check pass.
     */
    public Observable<Response<ResponseBody>> loginAndTouch(UserModel userModel) {
        return mAPI.login(userModel)
                .compose(applySchedulersTransform())
                .flatMap(login -> storeCookie(login, userModel.getEmail(), userModel.getPassword()))
                .doOnNext(this::handleTouch);
    }

    /**
     * concat calls logoutApp only after logoutGeneral completes. clearCookies runs for each item
     * the calls emit, and the returned observable emits nothing, only completion or an error.
     * Saved username and password in preferences are not touched.
     */
    public Observable<Void> logout() {
        return Observable.concat(mAPI.logoutGeneral(), mAPI.logoutApp())
                .compose(applySchedulersTransform())
                .flatMap(o -> {
                    clearCookies();
                    return Observable.empty();
                });
    }

    /**
     * This and each data call below apply the scheduler transform first and the renew transform
     * second, so retryWhen resubscribes through subscribeOn and the repeated request also runs off
     * the main thread.
     */
    public Observable<NotificationModel> getNotifications() {
        return mAPI.getNotificationList()
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<UserProfileModel> getUserProfile() {
        return mAPI.getPersonalInfo()
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<WorkerModel> getWorkersFromTeam() {
        return mAPI.getWorkerTeamList()
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<FeedbackModel> getMyFeedbacks() {
        return mAPI.getMyFeedbacks()
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<FeedbackModel> getTeamFeedback() {
        return mAPI.getTeamFeedback()
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<FeedbackModel> getSentFeedback() {
        return mAPI.getSentFeedback()
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<FeedbackModel> getReminders() {
        return mAPI.getReminders()
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<Void> sendAnswer(String feedbackId, String answer) {
        // The answer text is wrapped in an Answer object, which Gson serializes as the request
        // body.
        return mAPI.answerFeedback(feedbackId, new Answer(answer))
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<Void> like(String feedbackId, LikeType likeType) {
        // likeType.toString() becomes the {tipo} path segment.
        return mAPI.like(feedbackId, likeType.toString())
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<Void> dislike(String feedbackId, LikeType likeType) {
        return mAPI.dislike(feedbackId, likeType.toString())
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<Void> removeReminder(String feedbackId) {
        return mAPI.removeReminder(feedbackId)
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<WorkerModel> getWorkerTotalList(String query, int currentPage) {
        // The page number goes into the path as a string. For example, page 3 requests the
        // segments 3/20, with the query text sent as parameter p.
        return mAPI.getWorkerTotalList(String.valueOf(currentPage), PAGE_SIZE, query)
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<WorkerModel> getWorkerTotalList(String query, int currentPage, int pageSize) {
        // Same request, but with the caller's page size in place of PAGE_SIZE.
        return mAPI.getWorkerTotalList(String.valueOf(currentPage), pageSize, query)
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<WorkerModel> getWorkerRecentList() {
        return mAPI.getWorkerRecentList()
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<FeedbackFullModel> createFeedback(String sendType, FeedbackCreateModel feedbackCreateModel) {
        // sendType fills the {tipoEnvio} path segment; the created feedback comes back decoded as
        // FeedbackFullModel.
        return mAPI.createFeedback(sendType, feedbackCreateModel)
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<Response<ResponseBody>> deleteFeedback(String feedbackId) {
        // Returns the raw response so the caller can check the status code. It calls the same
        // DELETE path as removeReminder.
        return mAPI.deleteFeedback(feedbackId)
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }

    public Observable<Void> markRead(String feedbackId) {
        return mAPI.markRead(feedbackId)
                .compose(applySchedulersTransform())
                .compose(applyRenewTokenTransform());
    }
}
