/*
 * Runs an external program and returns its standard output as text for the command checks in
 * AdInfo. runCommand splits one command string into arguments. executeCommand starts the process
 * and reads the whole error stream before it reads standard output.
 */
package app.security.integrity;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class CommandRunner {
    public static String runCommand(String command) throws FeeInfo, IOException {
        // The split has no quoting, so "a b" becomes [a, b] and a double space produces an empty
        // argument.
        return executeCommand(command.split(" "));
    }

    // Any output on the error stream is raised as FeeInfo; otherwise the standard output is returned.
    public static String executeCommand(String[] command) throws FeeInfo, IOException {
        Process process = Runtime.getRuntime().exec(command);
        BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), Charset.forName(StringDecoder.decode(new byte[]{}, 63))));
        StringBuilder errorLines = new StringBuilder();
        while (true) {
            String line = errorReader.readLine();
            if (line == null) {
                break;
            }
            // In the FeeInfo message, each error line is followed by a decoded separator.
            errorLines.append(line).append(StringDecoder.decode(new byte[]{}, 36));
        }
        if (errorLines.length() > 0) {
            throw new FeeInfo(errorLines.toString());
        }
        BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.forName(StringDecoder.decode(new byte[]{}, 23))));
        StringBuilder outputLines = new StringBuilder();
        while (true) {
            String line2 = inputReader.readLine();
            if (line2 != null) {
                outputLines.append(line2);
                // The separator follows only non-empty lines, so blank lines drop out. Output made
                // only of blank lines therefore returns an empty string, which AdInfo treats as no
                // hit.
                if (!line2.isEmpty()) {
                    outputLines.append(TextDecoding.decode(new byte[]{}, 72));
                }
            } else {
                return outputLines.toString();
            }
        }
    }
}
