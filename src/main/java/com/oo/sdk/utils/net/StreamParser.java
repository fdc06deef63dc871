/*
 * Reads a whole character stream into one String with the platform default charset, dropping line
 * breaks between lines. It returns null if reading fails and closes the reader and the stream
 * whichever way it ends.
 */
package com.oo.sdk.utils.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamParser
{
    public static String parseStringFromInputStream(InputStream inputStream)
    {
        BufferedReader buffereReader = new BufferedReader(new InputStreamReader(inputStream));
        try
        {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = buffereReader.readLine()) != null)
            {
                // readLine strips \n and \r\n, so "a\nb" comes back as "ab".
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                buffereReader.close();
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
}
