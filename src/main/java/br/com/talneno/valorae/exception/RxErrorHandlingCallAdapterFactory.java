/*
 * get asks an inner RxJavaCallAdapterFactory for an adapter and wraps any adapter it returns in
 * RxCallAdapterWrapper. When Retrofit later calls adapt, the wrapper lets the inner adapter build
 * the result and, if that result is an Observable, routes its errors through asRetrofitException.
 * The wrapper reports the inner adapter's responseType, so body conversion is the same as without
 * it.
 */
package br.com.talneno.valorae.exception;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

/**
 * Hands each call on to RxJavaCallAdapterFactory and turns every error of the Observable it
 * returns into a RetrofitException. Register it before RxJavaCallAdapterFactory.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * One delegate per factory; it alone decides which return types count as Rx types.
     */
    private final RxJavaCallAdapterFactory original = RxJavaCallAdapterFactory.create();

    /**
     * Instances come only from create.
     */
    private RxErrorHandlingCallAdapterFactory() {
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        // null (not an Rx type) lets Retrofit try the next factory.
        return adapter == null ? null : new RxCallAdapterWrapper<>(adapter);
    }

    /**
     * Changes only error delivery: items and completion of the inner Observable pass as they are.
     */
    private static final class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {

        private final CallAdapter<R, ?> wrapped;

        RxCallAdapterWrapper(CallAdapter<R, ?> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            // The same response type as the inner adapter, so Retrofit picks the same converter
            // for the body.
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            Object result = wrapped.adapt(call);
            // Single and Completable pass through unchanged.
            return result instanceof Observable ? wrapErrors((Observable<?>) result) : result;
        }

        private static <T> Observable<T> wrapErrors(Observable<T> observable) {
            // onErrorResumeNext swaps the failing stream for one that fails with the wrapped
            // error, so subscribers get the same items and then a RetrofitException in place of
            // the original error.
            return observable.onErrorResumeNext(t -> Observable.<T>error(asRetrofitException(t)));
        }

        private static RetrofitException asRetrofitException(Throwable t) {
            // An error that already is a RetrofitException goes on as is, so errors are never
            // wrapped twice; e.g. an IOException becomes one RetrofitException whose cause is that
            // IOException.
            return t instanceof RetrofitException ? (RetrofitException) t : new RetrofitException(t);
        }
    }
}
