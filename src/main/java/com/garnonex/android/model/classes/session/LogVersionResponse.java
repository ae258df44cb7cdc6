/*
 * Response to a version check whose integer "version" field is mapped to a LogVersionType status.
 * Codes that don't match any constant map to ERROR.
 */
package com.garnonex.android.model.classes.session;

import com.garnonex.android.net.response.BaseResponse;

public class LogVersionResponse extends BaseResponse
{
    private int version;

    public LogVersionType getType() {
        return LogVersionType.fromValue(version);
    }

    public enum LogVersionType {
        ERROR(-2), FORCE_UPDATE(-1), BETA(0), OK(1), UPDATE(2);

        private final int numVal;

        public int getNumber() {
            return numVal;
        }

        LogVersionType(int numVal) {
            this.numVal = numVal;
        }

        /**
         * Scans the constants linearly. An unknown code, such as 5, returns ERROR instead of null,
         * so getType never yields null.
         */
        public static LogVersionType fromValue(int typeCode) {
            for (LogVersionType type : LogVersionType.values()) {
                if(type.numVal == typeCode) {
                    return type;
                }
            }
            return ERROR;
        }
    }
}
