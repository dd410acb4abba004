/*
 * Declares the server endpoints as Retrofit methods whose relative paths resolve against
 * API.BASE_URL, each returning an RxJava Observable. Methods returning Response<ResponseBody> hand
 * back the raw status and body for API to check itself. Those returning Void ignore the body, and
 * the rest have their JSON decoded by Gson into model classes. Values are filled into the paths
 * from @Path arguments, and JSON bodies come from @Body objects.
 */
package br.com.talneno.valorae.rest;

import br.com.talneno.valorae.model.Answer;
import br.com.talneno.valorae.model.FeedbackCreateModel;
import br.com.talneno.valorae.model.FeedbackFullModel;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.model.NotificationModel;
import br.com.talneno.valorae.model.UserModel;
import br.com.talneno.valorae.model.UserProfileModel;
import br.com.talneno.valorae.model.WorkerModel;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface APIInterface {
    /**
     * UserModel is sent as a JSON body. The raw response is returned because API.storeCookie
     * parses the status field itself, and the session cookie arrives through the client's cookie
     * jar.
     */
    @POST("strategy-login/openid/login/mobiapi")
    Observable<Response<ResponseBody>> login(@Body UserModel body);

    @GET("strategy-login/logout")
    Observable<Void> logoutGeneral();

    @GET("strategy-competence/logout")
    Observable<Void> logoutApp();

    /**
     * Returns the raw response so API.handleTouch can require status 200.
     */
    @GET("strategy-competence/api/touch")
    Observable<Response<ResponseBody>> touch();

    @GET("strategy-competence/api/appfeedback/pushnotification")
    Observable<NotificationModel> getNotificationList();

    @GET("strategy-competence/api/appfeedback/personinfo")
    Observable<UserProfileModel> getPersonalInfo();

    @GET("strategy-competence/api/appfeedback/mentorado/list")
    Observable<WorkerModel> getWorkerTeamList();

    @GET("strategy-competence/api/appfeedback/list/recebidos")
    Observable<FeedbackModel> getMyFeedbacks();

    @GET("strategy-competence/api/appfeedback/list/mentorados")
    Observable<FeedbackModel> getTeamFeedback();

    @GET("strategy-competence/api/appfeedback/list/enviados")
    Observable<FeedbackModel> getSentFeedback();

    @GET(" /strategy-competence/api/appfeedback/list/privados")
    Observable<FeedbackModel> getReminders();

    @PUT("strategy-competence/api/appfeedback/{id}/resposta")
    Observable<Void> answerFeedback(@Path("id") String id, @Body Answer answer);

    /**
     * {tipo} is filled with the string form of a LikeType; dislike below uses the same path shape.
     */
    @PUT("strategy-competence/api/appfeedback/{id}/{tipo}/like")
    Observable<Void> like(@Path("id") String id, @Path("tipo") String feedbackType);

    @PUT("strategy-competence/api/appfeedback/{id}/{tipo}/dislike")
    Observable<Void> dislike(@Path("id") String id, @Path("tipo") String feedbackType);

    @PUT("strategy-competence/api/appfeedback/{id}/lido")
    Observable<Void> markRead(@Path("id") String id);

    /**
     * Same method and path as deleteFeedback; the two differ only in whether the response is
     * exposed.
     */
    @DELETE("strategy-competence/api/appfeedback/{id}")
    Observable<Void> removeReminder(@Path("id") String id);

    /**
     * Page and page size are both filled into the path. Retrofit leaves out the p parameter when
     * the query argument is null.
     */
    @GET("strategy-competence/api/appfeedback/person/list/{page}/{pageSize}?")
    Observable<WorkerModel> getWorkerTotalList(
            @Path("page") String currentPage,
            @Path("pageSize") int pageSize,
            @Query("p") String query
    );

    @GET("strategy-competence/api/appfeedback/enviadosrecentes")
    Observable<WorkerModel> getWorkerRecentList();

    @PUT("strategy-competence/api/appfeedback/new/{tipoEnvio}")
    Observable<FeedbackFullModel> createFeedback(
            @Path("tipoEnvio") String sendType,
            @Body FeedbackCreateModel feedback
    );

    /**
     * Returns the raw response, unlike removeReminder, so callers can inspect the status.
     */
    @DELETE("strategy-competence/api/appfeedback/{id}")
    Observable<Response<ResponseBody>> deleteFeedback(@Path("id") String id);
}
