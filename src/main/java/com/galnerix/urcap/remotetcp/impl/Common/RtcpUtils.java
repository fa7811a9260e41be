package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.util.regex.Pattern;

public class RtcpUtils {
	//Names may only contain letters, digits and underscores
	//They cannot start with a number or an underscore
	//They cannot be longer than 15 characters
	
	public static String modifyName(String name) {
		// The name must not be null, since trim() is called on it directly.
		String modifiedName = name.trim();
		
		//Replace all spaces with an underscore
		//Note that spaces at the beginning and end of a string are trimmed, but spaces in the
		//middle of the string are replaced by an underscore.
		modifiedName = modifiedName.replace(' ', '_');
		
		// Only spaces are rewritten here; other characters and the length limit are left for
		// validateName to report.
		return modifiedName;
	}

	public static Strings validateName(String name) {
		
		// it must exist
		if (name == null) {
			return Strings.RTCP_VALIDATION_ERROR_DEFAULT;
		}
		
		//it cannot contain any special characters
		Pattern p = Pattern.compile("[^a-zA-Z0-9_]");
		boolean hasSpecialChar = p.matcher(name).find();
		if (hasSpecialChar) {
			return Strings.RTCP_VALIDATION_ERROR_ILLEGAL;
		}
		
		// it cannot start with a number or underscore
		p = Pattern.compile("^[0-9_]");
		boolean startsWithIllegal = p.matcher(name).find();
		if (startsWithIllegal) {
			return Strings.RTCP_VALIDATION_ERROR_ILLEGAL;
		}

		// it can't be too short
		if (name.length() < RtcpConstants.RTCP_MINNAMELENGTH) {
			return Strings.RTCP_VALIDATION_ERROR_DEFAULT;
		}
		
		// it can't be too long
		if (name.length() > RtcpConstants.RTCP_MAXNAMELENGTH) {
			return Strings.RTCP_VALIDATION_ERROR_MAXLENGTH;
		}
		
		return Strings.RTCP_VALIDATION_NAMEISVALID;
	}
	
	public static String encloseWithHtml(String text) {
		return "<html>" + text + "</html>";
	}
	
	public static String getPoseString(Pose pose, Length.Unit lengthUnit) {
		
		if (pose == null) {
			return "null Pose";
		}
		
		//Values in the given length unit and radians
		double values[] = pose.toArray(lengthUnit, Angle.Unit.RAD);
		
        // Position uses two decimals and rotation three, e.g. [100.00, -25.50, 300.00, 0.000,
        // 3.142, 0.000].
        return String.format("[%.2f, %.2f, %.2f, %.3f, %.3f, %.3f]",
                values[0],
                values[1],
                values[2],
                values[3],
                values[4],
                values[5]);
	}
	
	public static String getPositionString(Pose pose, Length.Unit systemLengthUnit, String localizedLengthUnit) {
		
		if (pose == null) {
			return "null Pose";
		}
		
		//Values in the system length unit and radians
		double values[] = pose.toArray(systemLengthUnit, Angle.Unit.RAD);
		
        return String.format("[%.2f, %.2f, %.2f] %s",
                values[0],
                values[1],
                values[2],
                localizedLengthUnit);
	}
	
	
	public static String getOrientationString(Pose pose) {
		
		if (pose == null) {
			return "null Pose";
		}
		
		//Values in millimeters and radians; only the orientation is used
		double values[] = pose.toArray(Length.Unit.MM, Angle.Unit.RAD);
		
        // Only indices 3 to 5 are read, so the length unit passed to toArray does not affect the
        // output.
        return String.format("[%.3f, %.3f, %.3f] %s",
                values[3],
                values[4],
                values[5],
                "rad");
	}
	
	
}
