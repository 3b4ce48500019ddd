/*
 * Declares two Retrofit GET endpoints for schedule data. One sends caller-built query parameters
 * and returns raw JSON; the other takes no arguments and returns a typed syllabus response.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import com.google.gson.JsonElement;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import norrator.org.bravonia.android.api.response.SyllabusResponse;

public interface ScheduleApiInterface {

    @GET("student/schedule")
    Call<JsonElement> getStudentSchedule(@QueryMap HashMap<String,String>map);

    @GET("student/student-whole-syllabus")
    Call<SyllabusResponse> getWholeStudentSchedule();
}
