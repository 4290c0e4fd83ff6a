/*
 * Loads a province, city and district hierarchy from the bundled province_data.xml asset and
 * flattens it into lookup tables for subclasses to bind to pickers. parseAddressData runs a SAX
 * parse, takes the first province, its first city and that city's first district as the default
 * selection, then walks every level to fill the name array and the three maps. The maps and
 * selection fields are protected state shared with subclasses, which need parseAddressData to have
 * run before they read them. Any error is printed and swallowed, and the fields keep whatever was
 * filled before it.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.res.AssetManager;

import com.welvito.app.bean.CityModel;
import com.welvito.app.bean.DistrictModel;
import com.welvito.app.bean.ProvinceModel;
import com.welvito.app.region.RegionXmlHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressPickerActivity extends Activity {

    /**
     * Keyed by province name; the value holds that province's city names in XML order.
     */
    protected Map<String, String[]> provinceToCities = new HashMap<String, String[]>();
    /**
     * Keyed by city name alone, so two cities with the same name in different provinces share one
     * entry, and the one parsed later wins.
     */
    protected Map<String, String[]> cityToDistricts = new HashMap<String, String[]>();
    /**
     * District name to zipcode; a repeated district name keeps the zipcode of the last one parsed.
     */
    protected Map<String, String> districtZipcodes = new HashMap<String, String>();

    /**
     * Same order as the provinces in the XML, so index 0 is the default selectedProvince.
     */
    protected String[] provinceNames;
    protected String selectedProvince;
    protected String selectedCity;
    /**
     * District and zipcode start empty, while province and city start null until parsing sets
     * them.
     */
    protected String selectedDistrict = "";
    protected String selectedZipcode = "";

    protected void parseAddressData(){
        AssetManager assetManager = getAssets();
        try{
            InputStream inputStream = assetManager.open("province_data.xml");//文件路径
            SAXParserFactory spf=SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            RegionXmlHandler xmlHandler = new RegionXmlHandler();
            // SAX parsing runs the handler over the whole stream before returning, so getProvinces
            // is complete on the next line.
            parser.parse(inputStream, xmlHandler);
            inputStream.close();
            List<ProvinceModel> provinceList = xmlHandler.getProvinces();
            if(provinceList != null && !provinceList.isEmpty()){
                // Defaults follow the first entry at each level. For provinces [A, B], A is
                // selected, then A's first city and that city's first district and zipcode.
                selectedProvince = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if(cityList!=null && !cityList.isEmpty()){
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    selectedDistrict = districtList.get(0).getName();
                    selectedZipcode = districtList.get(0).getZipcode();
                }
            }

            // The array is sized to the full province list, and index i gets province i's name
            // inside the loop.
            provinceNames=new String[provinceList.size()];
            for(int i=0;i<provinceList.size();i++){
                // 遍历所有省的数据
                provinceNames[i]=provinceList.get(i).getName();
                List<CityModel> cityList=provinceList.get(i).getCityList();
                String[] cityNames =new String[cityList.size()];
                for(int j=0;j<cityList.size();j++){
                    // 遍历省下面的所有市的数据
                    cityNames[j]=cityList.get(j).getName();
                    List<DistrictModel> districtList=cityList.get(j).getDistrictList();
                    String[] distrinctArray =new String[districtList.size()];
                    DistrictModel[] distrinctArrayZipcode =new DistrictModel[districtList.size()];
                    // Each district name is stored both in the city's name array, at the same
                    // index k, and in districtZipcodes.
                    for(int k=0;k<districtList.size();k++){
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel=new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // 区/县对于的邮编，保存到districtZipcodes
                        districtZipcodes.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArrayZipcode[k]=districtModel;
                        distrinctArray[k]=districtModel.getName();
                    }
                    // 市-区/县的数据，保存到cityToDistricts
                    cityToDistricts.put(cityNames[j], distrinctArray);
                }
                // 省-市的数据，保存到provinceToCities
                provinceToCities.put(provinceList.get(i).getName(), cityNames);
            }
        }catch(Throwable e){
            // Failures are only logged, and the maps keep the entries added before the error.
            e.printStackTrace();
        }
    }
}
