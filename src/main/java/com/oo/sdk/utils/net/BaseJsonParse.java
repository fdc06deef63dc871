/*
 * Turns a JSON reply of the form {success, code, message, data:{adConfig:{...}}} into a JsonBean
 * whose bean is built by reflection. parseJson reads the three top-level values, then hands
 * data.adConfig to parseEntityBean. parseEntityBean creates an instance of the class given as this
 * parser's type argument and copies in each declared field whose name is present in adConfig. A
 * failed JSON lookup makes parseJson return null.
 */
package com.oo.sdk.utils.net;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonParse<EntityBean>
{
    public static class JsonBean<EntityBean>
    {
        private Boolean success;
        private Integer code;
        private String message;
        private EntityBean bean;

        private JsonBean(Boolean success, Integer code, String message, EntityBean bean)
        {
            this.success = success;
            this.code = code;
            this.message = message;
            this.bean = bean;
        }

        public Boolean getSuccess()
        {
            return success;
        }

        public Integer getCode()
        {
            return code;
        }

        public String getMessage()
        {
            return message;
        }

        public EntityBean getBean()
        {
            return bean;
        }

        @Override
        public String toString()
        {
            return "JsonBean{" +
                    "success=" + success +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    ", bean=" + bean +
                    '}';
        }
    }

    /**
     * Every value is required: a missing or wrongly typed success, code, message, data or adConfig
     * throws JSONException, which is printed and turned into a null return. A non-null JsonBean
     * can still hold a null bean.
     */
    public JsonBean<EntityBean> parseJson(String jsonStr)
    {
        try
        {
            JSONObject originJsonObj = new JSONObject(jsonStr);
            Boolean success = originJsonObj.getBoolean("success");
            int code = originJsonObj.getInt("code");
            String message = originJsonObj.getString("message");
            EntityBean bean = parseEntityBean(originJsonObj.getJSONObject("data").getJSONObject("adConfig"));
            return new JsonBean<EntityBean>(success, code, message, bean);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private EntityBean parseEntityBean(JSONObject dataJsonObj)
    {
        try
        {
            // Works only on an instance of a subclass that fixes the type argument, such as new
            // BaseJsonParse<Config>(){}. A plain new BaseJsonParse<Config>() has Object as its
            // generic superclass, so the cast to ParameterizedType throws ClassCastException,
            // which also escapes parseJson.
            Class<?> beanClass = (Class<?>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Needs an accessible no-argument constructor; otherwise the exception is printed and
            // null is returned.
            Object instance = beanClass.newInstance();
            Field[] fields = beanClass.getDeclaredFields();
            boolean needReturnInstance = false;
            for (Field field : fields)
            {
                field.setAccessible(true);
                String fieldName = field.getName();
                // A field that is missing or JSON null keeps its default value.
                if (!dataJsonObj.isNull(fieldName))
                {
                    field.set(instance, dataJsonObj.get(fieldName));
                    needReturnInstance = true;
                }
            }
            // Null when no declared field name appears in adConfig with a non-null value.
            if (needReturnInstance)
            {
                return (EntityBean) instance;
            }
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
