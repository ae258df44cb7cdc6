/*
 * Turns the error body of a failed Retrofit response into an APIError, using the converter
 * Retrofit has for that type.
 */
package com.garnonex.android.net.api.errors;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit.Converter;
import retrofit.Response;
import retrofit.Retrofit;

public class ErrorHelper {

    public static APIError parseError(Response<?> response, Retrofit retrofit) {
        APIError error;

        Converter<ResponseBody, APIError> converter = retrofit.responseConverter(APIError.class, new Annotation[0]);
        try {
            // Any failure while reading or converting, checked or unchecked, falls back to a blank
            // APIError instead of propagating.
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            error = new APIError();
        } catch (Exception exc) {
            error = new APIError();
        }

        return error;
    }
}
