/*
 * Turns an exception into a t_client_log report and queues it at the back of the mission deque
 * through FNDataMissions.commonReport, instead of sending it directly.
 */
package com.fensatec.missions;

import java.util.HashMap;
import java.util.Map;

public class FNReportException {
    public static void Report(Exception e){
        if(e == null) return;
        Map<String, String> data = new HashMap<>();

        data.put("evt","t_client_log");
        data.put("error",  e.getClass().getName());

        data.put("message","error");
        data.put("colno","0");
        StackTraceElement[] trace =e.getStackTrace();
        StringBuilder builder=new StringBuilder();
        // An empty trace leaves lineno out; each frame is formatted like at
        // com.app.Foo.bar.(Foo.java:42), with a null file name printed as null.
        if(trace.length>0)
            data.put("lineno", String.valueOf(trace[0].getLineNumber()));

        for(StackTraceElement temp:trace){
            builder.append(String.format("at %s.%s.(%s:%d)\n",temp.getClassName(),temp.getMethodName(),temp.getFileName(),temp.getLineNumber()));
        }
        data.put("source", builder.toString());
        FNDataMissions.commonReport(data);
    }
}
