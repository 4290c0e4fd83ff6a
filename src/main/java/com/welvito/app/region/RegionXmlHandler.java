/*
 * A SAX handler that builds a province, city and district tree as the parser streams elements.
 * startElement creates a fresh model for each opening tag, and endElement attaches it to its
 * enclosing parent. The current-element fields are therefore state shared between calls, and the
 * XML must nest district inside city inside province.
 */
package com.welvito.app.region;

import com.welvito.app.bean.CityModel;
import com.welvito.app.bean.DistrictModel;
import com.welvito.app.bean.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RegionXmlHandler extends DefaultHandler {

    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    ProvinceModel currentProvince = new ProvinceModel();
    CityModel currentCity = new CityModel();
    DistrictModel currentDistrict = new DistrictModel();

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (qName.equals("province")) {
            currentProvince = new ProvinceModel();
            // Attributes are taken by position, not by name: the first is the name and, for a
            // district, the second is the zipcode.
            currentProvince.setName(attributes.getValue(0));
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            currentCity = new CityModel();
            currentCity.setName(attributes.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attributes.getValue(0));
            currentDistrict.setZipcode(attributes.getValue(1));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // For province a, containing city b, containing district c, the closing tags add c to b,
        // then b to a, then a to the result list.
        if (qName.equals("district")) {
            currentCity.getDistrictList().add(currentDistrict);
        } else if (qName.equals("city")) {
            currentProvince.getCityList().add(currentCity);
        } else if (qName.equals("province")) {
            provinces.add(currentProvince);
        }
    }
}
